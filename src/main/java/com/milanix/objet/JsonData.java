/*
 * Container with a RADIOS array of UneRadio entries, empty by default.
 */
package com.milanix.objet;

import com.radios.radiolib.objet.UneRadio;

public class JsonData
{
	public UneRadio[] RADIOS = {};
}

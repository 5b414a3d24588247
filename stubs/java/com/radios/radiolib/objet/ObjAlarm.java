// Stand-in for the maker's radio library (not served): the alarm time and the radio it plays.
package com.radios.radiolib.objet;

public class ObjAlarm
{
    public boolean hasAlarm = false;
    public int heure = 0;
    public int minute = 0;
    public UneRadio radio = new UneRadio();
}

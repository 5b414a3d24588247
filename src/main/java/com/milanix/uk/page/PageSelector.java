/*
 * Maps the Page enum to the integer keys of MyPageSelector through each constant's ordinal. A null
 * page stays null, while addPage with a null page throws.
 */
package com.milanix.uk.page;

import com.ravencorp.ravenesslibrary.divers.MyPage;
import com.ravencorp.ravenesslibrary.divers.MyPageSelector;

public class PageSelector extends MyPageSelector {
  public enum Page{
    CATEGORIE,
    ALARM,
    TIMER,
    PRIVACY,
    DOWNLOAD
  }


  public void updateDisplayed(Page p){
    updateDisplayed(p==null?null:p.ordinal());
  }
  public void addPage(Page e, MyPage myPage){
    addPage(e.ordinal(), myPage);
  }

}

// Stand-in for the maker's library (not served): the whole days left in a number of seconds,
// a started day counting as one.
package com.ravencorp.ravenesslibrary.divers;

public class MyCountDown
{
    final long secondsLeft;

    public MyCountDown(long secondsLeft)
    {
        this.secondsLeft = secondsLeft;
    }

    public String getDaysLeft()
    {
        return String.valueOf((Math.max(0, secondsLeft) + 86399) / 86400);
    }
}

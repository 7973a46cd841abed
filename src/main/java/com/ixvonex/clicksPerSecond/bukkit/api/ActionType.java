package com.ixvonex.clicksPerSecond.bukkit.api;

//Actions (clicks) types
public enum ActionType {

    //Right click
    RIGHT,

    //Left click
    LEFT,

    //Hack detection clicks
    HACK

}

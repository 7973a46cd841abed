package com.ixvonex.ClicksPerSecond.bukkit.api;

//Actions (clicks) types
public enum ActionType {

    //Right click
    RIGHT,

    //Left click
    LEFT,

    //Hack detection clicks
    HACK

}

package com.ixvonex.clicksPerSecond.bukkit.api;

//Types of data saving
public enum SaveType {

    //Data are saved to yml files
    YML,

    //Data are saved into MySQL database
    MYSQL

}

package com.ralroren.audioApp.DataModel

/**
 *the class contains information about menu items
 **/
class Menu(// Menu Items
    var title: String, var isSelected: Boolean
)

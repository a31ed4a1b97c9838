package net.lanranor.model;

import net.lanranor.database.AppgradeDatabase;

public class Floorplan {

    /**
     * The type of the current event's floorplan menu.
     */
    public static String retrieveFloorplanType() {
        // Throws when the current event has no floorplan menu, since the lookup uses
        // stringForQuery.
        return AppgradeDatabase.getInstance().retrieveMenuType("floorplan");
    }
}

package com.peltevia.manjapada.Model;

/**
 * One member of the Squads node; position is GK, DEF, MID, FW or Staff.
 */
public class SquadDetails {

    private String name;
    private String playerPhoto;
    private String kit_number;
    private String position;

    public String getName() {
        return name;
    }

    public String getPlayerPhoto() {
        return playerPhoto;
    }

    public String getKit_number() {
        return kit_number;
    }

    public String getPosition() {
        return position;
    }
}

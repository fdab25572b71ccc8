/*
 * Read-only data holder for one team: its id, display name and logo reference, all kept as text.
 */
package com.peltevia.manjapada.Model;

/**
 * One team of the Teams node.
 */
public class TeamDetails {

    private String id;
    private String teamName;
    private String teamLogo;

    public String getId() {
        return id;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getTeamLogo() {
        return teamLogo;
    }
}

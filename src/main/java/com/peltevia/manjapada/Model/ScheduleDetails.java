/*
 * Serializable data holder for one scheduled match, so an instance can travel whole in an Intent
 * extra or a Bundle. Every value is kept as text, even the goals and the live flag. It has getters
 * only, except for the list of match events, which can be replaced.
 */
package com.peltevia.manjapada.Model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One match of the Schedules node; matchTime is yyyy-MM-dd'T'HH:mm:ss and matchDetails holds the
 * match events, each a comma-separated record.
 */
public class ScheduleDetails implements Serializable {

    private String id;
    private String homeTeamId;
    private String awayTeamId;
    private String homeTeamGoal;
    private String awayTeamGoal;
    private String matchTime;
    private String matchVenue;
    private String isLive;
    private String option;
    private ArrayList<String> matchDetails;

    public String getId() {
        return id;
    }

    public String getHomeTeamId() {
        return homeTeamId;
    }

    public String getAwayTeamId() {
        return awayTeamId;
    }

    public String getHomeTeamGoal() {
        return homeTeamGoal;
    }

    public String getAwayTeamGoal() {
        return awayTeamGoal;
    }

    public String getMatchTime() {
        return matchTime;
    }

    public String getMatchVenue() {
        return matchVenue;
    }

    public String getIsLive() {
        return isLive;
    }

    public String getOption() {
        return option;
    }

    public ArrayList<String> getMatchDetails() {
        return matchDetails;
    }

    public void setMatchDetails(ArrayList<String> matchDetails) {
        this.matchDetails = matchDetails;
    }
}

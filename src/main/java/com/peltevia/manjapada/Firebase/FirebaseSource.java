/*
 * Loads the Schedules, Teams and Squads nodes of the Firebase Realtime Database once each and
 * converts their children into model lists. Each getAll method points the shared reference field
 * at its node, marks it keepSynced and registers a single-value listener. When data arrives, an
 * AsyncTask maps the snapshot's children to model objects off the main thread, and its
 * onPostExecute hands the list to the callback on the UI thread. A cancelled read passes only the
 * error message to onFailure. getSingleInstance hands out one shared instance.
 */
package com.peltevia.manjapada.Firebase;

import android.os.AsyncTask;
import android.util.Log;

import com.peltevia.manjapada.Model.ScheduleDetails;
import com.peltevia.manjapada.Model.SquadDetails;
import com.peltevia.manjapada.Model.TeamDetails;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class FirebaseSource {

    private static FirebaseSource singleInstance = null;
    /**
     * Both fields are set when the instance is created; each getAll call then overwrites reference
     * with the node it reads.
     */
    FirebaseDatabase database = FirebaseDatabase.getInstance();
    DatabaseReference reference = database.getReference();

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static FirebaseSource getSingleInstance() {
        if (singleInstance == null) {
            singleInstance = new FirebaseSource();
        }
        return singleInstance;
    }

    public void getAllSchedules(Callback callback) {
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference().child("Schedules");
        this.reference = reference;
        // keepSynced(true) keeps this node cached and updated on the device, so later reads can be
        // answered from the local copy.
        reference.keepSynced(true);
        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Removal goes through the shared reference field, which holds the node of
                // whichever getAll method ran last.
                FirebaseSource.this.reference.removeEventListener(this);
                AsyncTask<Void, Void, ArrayList<ScheduleDetails>> task = new AsyncTask<Void, Void, ArrayList<ScheduleDetails>>() {
                    @Override
                    protected ArrayList<ScheduleDetails> doInBackground(Void... voids) {
                        ScheduleDetails schedule = null;
                        ArrayList<ScheduleDetails> scheduleList = new ArrayList<>();
                        // Each child of Schedules becomes one ScheduleDetails in snapshot order;
                        // an empty node yields an empty list and the callback still gets
                        // onSuccess.
                        for (DataSnapshot data : dataSnapshot.getChildren()) {
                            schedule = data.getValue(ScheduleDetails.class);
                            ArrayList<String> matchDetailsList = new ArrayList<>();
                            // matchEvents children are read separately and stored as strings, e.g.
                            // a child holding the number 45 becomes "45"; a schedule without
                            // matchEvents gets an empty list.
                            for (DataSnapshot matchEvent : data.child("matchEvents").getChildren()) {
                                matchDetailsList.add(String.valueOf(matchEvent.getValue()));
                            }
                            schedule.setMatchDetails(matchDetailsList);
                            scheduleList.add(schedule);
                        }
                        return scheduleList;
                    }

                    @Override
                    protected void onPostExecute(ArrayList<ScheduleDetails> scheduleDetailsList) {
                        // onPostExecute runs on the UI thread, so the callback may update views
                        // directly.
                        callback.onSuccess(scheduleDetailsList);
                    }
                };
                task.execute();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Only the message text reaches the caller; the DatabaseError code is not passed
                // on.
                Log.e("error", databaseError.getMessage());
                callback.onFailure(databaseError.getMessage());
            }
        });
    }

    public void getAllTeams(TeamCallback callback) {
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference().child("Teams");
        this.reference = reference;
        reference.keepSynced(true);
        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                FirebaseSource.this.reference.removeEventListener(this);
                AsyncTask<Void, Void, ArrayList<TeamDetails>> task = new AsyncTask<Void, Void, ArrayList<TeamDetails>>() {
                    @Override
                    protected ArrayList<TeamDetails> doInBackground(Void... voids) {
                        TeamDetails team;
                        ArrayList<TeamDetails> teamList = new ArrayList<>();
                        // Each Teams child is mapped to TeamDetails by Firebase's property-name
                        // matching; no nested nodes are read separately.
                        for (DataSnapshot data : dataSnapshot.getChildren()) {
                            team = data.getValue(TeamDetails.class);
                            teamList.add(team);
                        }
                        return teamList;
                    }

                    @Override
                    protected void onPostExecute(ArrayList<TeamDetails> teamDetails) {
                        callback.onSuccess(teamDetails);
                    }
                };
                task.execute();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.e("error", databaseError.getMessage());
                callback.onFailure(databaseError.getMessage());
            }
        });
    }

    public void getAllSquads(SquadCallback callback) {
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference().child("Squads");
        this.reference = reference;
        reference.keepSynced(true);
        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                FirebaseSource.this.reference.removeEventListener(this);
                AsyncTask<Void, Void, ArrayList<SquadDetails>> task = new AsyncTask<Void, Void, ArrayList<SquadDetails>>() {
                    @Override
                    protected ArrayList<SquadDetails> doInBackground(Void... voids) {
                        SquadDetails player;
                        ArrayList<SquadDetails> playerArrayList = new ArrayList<>();
                        // Each Squads child becomes one SquadDetails in snapshot order; nested
                        // children are not read separately.
                        for (DataSnapshot data : dataSnapshot.getChildren()) {
                            player = data.getValue(SquadDetails.class);
                            playerArrayList.add(player);
                        }
                        return playerArrayList;
                    }

                    @Override
                    protected void onPostExecute(ArrayList<SquadDetails> playerDetails) {
                        callback.onSuccess(playerDetails);
                    }
                };
                task.execute();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.e("error", databaseError.getMessage());
                callback.onFailure(databaseError.getMessage());
            }
        });
    }

    /**
     * Receives the schedule list from getAllSchedules; onSuccess runs from the AsyncTask's
     * onPostExecute.
     */
    public interface Callback {
        void onSuccess(ArrayList<ScheduleDetails> scheduleDetailsList);

        void onFailure(String error);
    }

    /**
     * Receives the team list from getAllTeams, or the error message when the read is cancelled.
     */
    public interface TeamCallback {
        void onSuccess(ArrayList<TeamDetails> teamDetailsList);

        void onFailure(String error);
    }

    /**
     * Receives the squad list from getAllSquads, or the error message when the read is cancelled.
     */
    public interface SquadCallback {
        void onSuccess(ArrayList<SquadDetails> squadDetailsList);

        void onFailure(String error);
    }
}

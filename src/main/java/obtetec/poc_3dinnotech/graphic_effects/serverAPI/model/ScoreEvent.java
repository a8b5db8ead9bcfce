/*
 * Models one score update as an Event, carrying a sport type and a status, plus a Data payload.
 * The soccer and tennis factories build complete events whose payload class matches the type.
 * ScoreEventDeserializer relies on that same pairing when it re-parses incoming payloads.
 */
package obtetec.poc_3dinnotech.graphic_effects.serverAPI.model;

import androidx.annotation.Keep;

import java.util.Arrays;

@Keep
public class ScoreEvent
{
	protected Event event = null;
	protected Data data = null;
	
	public ScoreEvent setEvent
            (
                    Event event
            )
    {
        this.event = event;
        return this;
    }
    /**
     * Example: soccer("A", "B", 2, 1) gives type SOCCER, teams A then B, and score [2, 1], with
     * index 0 for the left team.
     */
    public static ScoreEvent soccer
            (
		            String leftTeam,
		            String rightTeam,
		            int leftTeamScore,
		            int rightTeamScore
	)
    {
        return new ScoreEvent()
                .setEvent(new Event()
                    .setType(Event.SOCCER)
                )
                .setData((SoccerData) new SoccerData()
                    .setLegend(new Legend(leftTeam, rightTeam))
                    .setScore(leftTeamScore, rightTeamScore)
                )
            ;
    }
    public Event getEvent()
    {
        return event;
    }
    
    public ScoreEvent setData
            (
                    Data data
            )
    {
        this.data = data;
        return this;
    }
    public Data getData
            (
            )
    {
        return data;
    }
    public static boolean isEmpty(ScoreEvent t)
    {
        return null == t || t.isEmpty();
    }
    public boolean isEmpty
            (
            )
    {
        // An event counts as empty when either part is missing. The static form also treats a null
        // event as empty.
        return null == getEvent() || null == getData();
    }
    /**
     * Each name becomes a Player in the order given, and curPlayer is stored as the payload's
     * server value. Passing no names gives an empty players array, not null.
     */
    public static ScoreEvent tennis
            (
		    TennisScore.GameSet[] sets,
		    int curPlayer,
		    String... players
    )
    {
        return new ScoreEvent()
                .setEvent(new Event()
                    .setType(Event.TENNIS)
                )
                .setData(new TennisData()
                    .setServer(curPlayer)
                    .setLegend(new Legend()
                        .setPlayers(
                                Arrays.stream(players)
                                    .map(name -> new Player(name))
                                    .toArray
                                            (
                                                    size -> new Player[size]
                                            )
                        )
                    )
                    .setScore(new TennisScore()
                        .setSets(sets)
                    )
                )
                ;
    }
    @Keep
    public static class Event
    {
        public final static int TENNIS = 0;
        public final static int SOCCER = 1;
        /**
         * An int starts at 0, which equals TENNIS, so an Event built or parsed without a type
         * counts as tennis.
         */
        protected int type;
        /**
         * Starts as "new" and keeps that value unless setStatus or parsed JSON replaces it.
         */
        protected String status = "new";
        
    
        
        public Event setStatus
                (
                        String status
                )
        {
            this.status = status;
            return this;
        }
        
        public String getStatus
                (
                )
        {
            return status;
        }
        
        public Event setType
                (
                        int type
                )
        {
            this.type = type;
            return this;
        }
        
        public int getType
                (
                )
        {
            return type;
        }
    }
}

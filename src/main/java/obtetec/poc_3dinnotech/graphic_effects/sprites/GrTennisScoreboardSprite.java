/*
 * Draws a two-row tennis scoreboard into a new bitmap on every render call and passes it to
 * initSprite, reading the TennisData held in the inherited scoreboardModel. render takes the
 * pending column from the first set that has points, and uses that set's tiebreak scores while the
 * tiebreak is unfinished. It joins four player names into two team labels and sizes every metric
 * from the constants times zoomRatio. It then paints the names, the server marker, one cell per
 * set and the pending column. The static helpers serve as callbacks for the stream filters and the
 * array factory in the same package.
 */
package obtetec.poc_3dinnotech.graphic_effects.sprites;

import app.config.AppPreferences;
import app.config.ValueUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.Size;

import androidx.annotation.Keep;

import java.util.Arrays;

import obtetec.poc_3dinnotech.app.App;
import obtetec.poc_3dinnotech.graphic_effects.serverAPI.model.Player;
import obtetec.poc_3dinnotech.graphic_effects.serverAPI.model.TennisData;
import obtetec.poc_3dinnotech.graphic_effects.serverAPI.model.TennisScore;
import obtetec.poc_3dinnotech.open_gl.views.sprites.SpriteCallback;

@Keep
public class GrTennisScoreboardSprite extends ScoreBoardSprite {

    /**
     * Base sizes in pixels. render multiplies each by zoomRatio, so zoom 1.5 gives 76.5-pixel rows
     * and a board 153 pixels tall.
     */
    final static float FONT_SIZE = 32;

    final static float BALL_SIZE = 12;

    final static float NAME_OFFSET = 10;

    final static float ROW_HEIGHT = 51;

    final static float SCOREBOARD_HEIGHT = (ROW_HEIGHT * 2);

    public GrTennisScoreboardSprite(Context context, long spriteIdInDB, SpriteCallback generalSpritesCallBack, String sport) {
        super(context, spriteIdInDB, generalSpritesCallBack, sport);
    }

    // A set that still has points is the one whose tiebreak may be pending.
    public static boolean isSetIncomplete(TennisScore.GameSet set) {
        return !ValueUtils.isEmptyArray(set.getPoints());
    }

    public static String getPlayerName(Player player) {
        return player.getName();
    }

    public static String[] newNameArray(int size) {
        return new String[size];
    }

    // A set that still has points is the one being played.
    public static boolean isSetPending(TennisScore.GameSet set) {
        return !ValueUtils.isEmptyArray(set.getPoints());
    }

    /**
     * A tiebreak ends once the leader has at least 7 points and leads by 2: 7-5 and 9-7 are ended,
     * 7-6 and 6-4 are not. Both entries must be non-null; the caller checks that the length is two
     * first.
     */
    private static boolean isTiebreakEnded(final Integer[] tiebreakScores){

        final Integer highestTiebreakPoints =  Math.max(tiebreakScores[0], tiebreakScores[1]);
        final Integer deltaTiebreakResults   =  Math.min(tiebreakScores[0], tiebreakScores[1]);

        return (highestTiebreakPoints >= 7) && ((highestTiebreakPoints-deltaTiebreakResults)>=2);
    }

    @Override
    public void render(final Size targetSurfaceSize, float zoomRatio) {

            Integer[] tiebreakScores,pointsOfPendingSet;
            TennisData tennisData;
            int server;
            TennisScore tennisScore;
            TennisScore.GameSet[] sets;
            TennisScore.GameSet setPendingForTiebreak,setPendingForPoints;
            boolean pendingTiebreakExists;
            // One-slot array, because getTextWidths writes into an array the caller supplies.
            final float[] teamsPointsTextWidths={0};
            float playerNameStartingPointX, serverCircleSide, gamesPointsLabelY, setCellWidth,teamsPointsTextWidth, scoreboardWidth;
            final Rect[] playerNameTextsBounds;

            playerNameTextsBounds=new Rect[]{new Rect(), new Rect()};

            // Setting mandatory local configs.
            final float scoreboardHeight=zoomRatio*SCOREBOARD_HEIGHT;
            final Typeface typeface=Typeface.create("Source Sans Pro", Typeface.NORMAL );
            final ScoreboardPaint scoreboardPaint=new ScoreboardPaint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);

            scoreboardPaint.setTypeface(typeface);
            scoreboardPaint.setFontVariationSettings("'wght' 600");
            scoreboardPaint.setLetterSpacing(0);
            scoreboardPaint.setColor(Color.WHITE);
            scoreboardPaint.setTextSize(zoomRatio*FONT_SIZE);

           final float boardRowHeight=zoomRatio*ROW_HEIGHT;
           final float paddingLeft=zoomRatio*NAME_OFFSET;
           final float serverWidth=zoomRatio*BALL_SIZE;
           // Width of two digits. The pending label is centered in this width, and it is added to
           // the board width to make room for that column.
           final float TWODIGIT_TEXT_SIZE=scoreboardPaint.measureText("88");

            // Integer bitmap height, e.g. round(102 * 1.25) = 128 at zoom 1.25.
            final int integ_scoreboardHeight=Math.round(scoreboardHeight);
            try {
                // A wrong data type, or a null model, data or score further on, ends in the catch
                // at the bottom, and initSprite is skipped.
                tennisData = (TennisData) scoreboardModel.data;
                tennisScore = tennisData.getScore();

                // A null score leaves sets null. Both stream lookups then fall into their catches,
                // nSets is 0, and only names and the server marker are drawn.
                try {
                    sets = tennisScore.getSets();
                } catch (NullPointerException noScoreE) {
                    sets = null;
                }

                 // Tiebreak scores may be missing.
            try{
                // The filter picks the first set whose points are non-empty. A null sets array, no
                // match or a missing tiebreak all leave tiebreakScores null.
                setPendingForTiebreak=(TennisScore.GameSet) Arrays.stream(sets).filter(new TennisTiebreakSetFilter()).findFirst().orElse(null);
                tiebreakScores=setPendingForTiebreak.getTieBreak();
            }catch(Throwable tiebreakE){
                tiebreakScores=null;
            }

            // A tiebreak is pending only with exactly two scores that isTiebreakEnded rejects:
            // [6,5] is pending, [7,5] is not.
            pendingTiebreakExists=((tiebreakScores ==null?0: tiebreakScores.length)==2)&&(!isTiebreakEnded(tiebreakScores));

               if(!pendingTiebreakExists) {
                   try{
                       // Without a pending tiebreak, the first set with points supplies the
                       // pending column. Any failure gives null, and then no pending cell is
                       // drawn.
                       setPendingForPoints=(TennisScore.GameSet) Arrays.stream(sets).filter(new TennisPointsSetFilter()).findFirst().orElse(null);

                       pointsOfPendingSet=setPendingForPoints.getPoints();
                   }catch(Throwable pointsE){
                       pointsOfPendingSet=null;

                   }
               }
                else pointsOfPendingSet=tiebreakScores;

            server=tennisData.getServer();

            Player[] teamsPlayers=tennisData.getLegend().getPlayers();
            // The raw IntFunction makes toArray return Object[], but TennisNameArrayFactory
            // creates a real String[], so the cast holds.
            String[] teamsNames=(String[]) Arrays.stream(teamsPlayers).map(player-> player.getName()).toArray(new TennisNameArrayFactory());

            // Nothing is drawn for other player counts unless the server index is out of range.
            if((teamsNames.length!=4)&&(teamsNames.length!=2)&&(server>=0)&&(server<teamsNames.length)) return;

            // Any count other than two is handled as doubles. Names 0-1 and 2-3 form the teams,
            // and server becomes a team index, e.g. server 3 becomes 1.
            if(teamsNames.length!=2){

                int teamServerIdx=server/2;

                // When server is 0 or 2, that team's two names swap before joining. For example
                // A,B,C,D with server 2 gives "A / B" and "D / C".
                switch (server){
                    case 0:{

                        // Swapping player names positions in their names array.
                        final String switchedName=teamsNames[0];
                        teamsNames[0]=teamsNames[1];
                        teamsNames[1]=switchedName;
                      break;
                    }
                    case 2:{

                        final String switchedName=teamsNames[2];
                        teamsNames[2]=teamsNames[3];
                        teamsNames[3]=switchedName;
                      break;
                    }
                }

                teamsNames=new String[]{teamsNames[0]+" / "+teamsNames[1],(teamsNames[2]+" / "+teamsNames[3])};
                server=teamServerIdx;
            }

            // Getting player teams names bounds to better text positioning.
            String teamItem=teamsNames[0];
            scoreboardPaint.getTextBounds(teamItem, 0, teamItem.length(), playerNameTextsBounds[0]);
            teamItem=teamsNames[1];
            scoreboardPaint.getTextBounds(teamItem, 0, teamItem.length(), playerNameTextsBounds[1]);

            // Getting tennis points bounds to scoreboard cells positioning.
            Rect tennisPointsBounds=new Rect();
            scoreboardPaint.getTextBounds("0", 0, 1, tennisPointsBounds);

            // Deciding how scoreboard bitmap metrics.
            playerNameStartingPointX=paddingLeft*3+Math.max(playerNameTextsBounds[0].width(),playerNameTextsBounds[1].width());
            serverCircleSide=serverWidth;

            // Trying to position things vertically.
            int ballMarginTopOfTheLine=Math.round((boardRowHeight-serverCircleSide)/2);
            int ballLeft=Math.round(playerNameStartingPointX);
            int ballRight=Math.round(ballLeft+serverCircleSide);
            int ballRowTop=Math.round(ballMarginTopOfTheLine);
            int ballBottom=Math.round(ballRowTop+serverCircleSide);
            int pointsMinLimitX=Math.round(tennisPointsBounds.width());

            int nSets=sets==null?0: sets.length;
            // Each set cell is the width of "0" plus one padding on each side.
            final float cellWidth=paddingLeft*2+pointsMinLimitX;

            // The first set column starts two paddings right of the ball. At zoom 1 with a longest
            // name 100 wide, the ball spans 130-142 and the columns start at 162.
            playerNameStartingPointX=Math.round(ballRight+paddingLeft*2);
            setCellWidth=Math.round(cellWidth);

            // The width adds the set cells, the name area and the pending column. With 3 sets,
            // cellWidth 36 and "88" 36 wide: 108 + 162 + 36 + 10 = 316.
            scoreboardWidth=setCellWidth*nSets+playerNameStartingPointX+TWODIGIT_TEXT_SIZE+paddingLeft;

            final int integ_scoreboardWidth= Math.round(scoreboardWidth);

            scoreboardPaint.getTextWidths("0",teamsPointsTextWidths);
            teamsPointsTextWidth=teamsPointsTextWidths[0]; // needs to call this method to get the width bounds. Yes, it is hideous. ;)
            // The text baseline is half the spare board height against the first name's height.
            // Each row adds its offset: height 102 and a name 24 tall give 39, then 90 in row two.
            gamesPointsLabelY=(scoreboardHeight-playerNameTextsBounds[0].height())/2f;

            // Drawable resource used as the server marker; its bounds are set per row below.
            final Drawable serverCircle=context.getDrawable(2131231750);

            final Bitmap scoreboardImageW=Bitmap.createBitmap(integ_scoreboardWidth,integ_scoreboardHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas=new Canvas(scoreboardImageW);
            Paint cellBgPaint = new Paint();
            Paint gamesOutOfCurrentSetPaint=new Paint();

            // Drawing scoreboard bg.
            cellBgPaint.setColor(context.getColor(2131100321));
            gamesOutOfCurrentSetPaint.setColor(context.getColor(2131100322));

            // The whole bitmap is filled with the cell background colour first, and finished set
            // cells are painted over it with the second colour.
            canvas.drawRect(0, 0, integ_scoreboardWidth, integ_scoreboardHeight, cellBgPaint);

            // Drawing each row of the scoreboard.
            for(int nr=0;nr<2;nr++){
                Integer[] gamesPointsRow;

               float yPos=(boardRowHeight*nr)+gamesPointsLabelY;

               canvas.drawText(teamsNames[nr],paddingLeft,yPos,scoreboardPaint);

               // Only the row equal to server gets the marker, so a server value other than 0 or 1
               // draws none.
               if(nr==server) {
                   serverCircle.setBounds(ballLeft, Math.round(ballRowTop + boardRowHeight * nr), ballRight, Math.round(ballBottom + boardRowHeight*nr));
                   serverCircle.draw(canvas);
               }

               if(sets==null) continue;

                for(int ns=0; ns<=sets.length;ns++) { // '+1' represents current pending set.

                    Integer gamesPointsValue;
                    String pontosGamesLabel;

                    // On the last pass sets[ns] is past the end, and a null games array or a short
                    // row also throws. All of these give 0, and only played-set cells use that
                    // value.
                    try {

                        gamesPointsRow = sets[ns].getGames();

                        gamesPointsValue = gamesPointsRow[nr];
                    } catch (Throwable tn) {
                        gamesPointsValue = 0;
                    }

                    // left and cellSide bound the shaded cell. It runs from one padding left of
                    // the text start to one padding plus the width of "0", less 3 pixels, to its
                    // right.
                    float xPos=(ns*cellWidth)+playerNameStartingPointX,left=xPos-paddingLeft,cellSide=xPos+paddingLeft+pointsMinLimitX-3;

                    boolean inPlayedSets=ns< sets.length;

                    if(inPlayedSets){
                        pontosGamesLabel=Integer.toString(gamesPointsValue);

                        // Painting non current sets with different color.
                        canvas.drawRect(left+1,boardRowHeight*nr,cellSide+1,scoreboardHeight,gamesOutOfCurrentSetPaint);
                    }else{
                        // The pending column needs a value for this row; otherwise the loop ends
                        // and no pending cell is drawn in this row.
                        if((pointsOfPendingSet!=null)&&(nr<pointsOfPendingSet.length)){
                            Integer tiebreakPt=pointsOfPendingSet[nr];

                            // Outside a tiebreak a point value of 1 is shown as "AD". Inside a
                            // tiebreak the number itself is shown.
                            pontosGamesLabel=((!pendingTiebreakExists)&&(tiebreakPt==1)) ? "AD" : Integer.toString(pointsOfPendingSet[nr]);

                        }else break;
                    }

                    // Trying to horizontally center the texts inside the cells.
                    float textWidths[];
                    float startingX=xPos-1;

                    // Played sets center their first character against the width of "0". The
                    // pending label is centered against the width of "88", so one-digit, two-digit
                    // and "AD" labels share one column.
                    if(inPlayedSets) {

                        textWidths=new float[pontosGamesLabel.length()];

                        Arrays.fill(textWidths,0);

                        scoreboardPaint.getTextWidths(pontosGamesLabel,textWidths);

                        startingX+=(teamsPointsTextWidth-textWidths[0])/2f;
                    }else {
                        startingX+=(TWODIGIT_TEXT_SIZE-scoreboardPaint.measureText(pontosGamesLabel))/2f;
                    }

                    canvas.drawText(pontosGamesLabel,startingX,yPos,scoreboardPaint);
                }
           }

            // Drawing the mid horizontal divider line.
            canvas.drawLine(0,boardRowHeight,scoreboardWidth,boardRowHeight,scoreboardPaint);

            float surfaceHeight=targetSurfaceSize.getHeight(),top_scoreboardIndent,left_scoreboardIndent;
            // The position code defaults to 1 when unset, and only code 3 keeps the remote top
            // value as given.
            final int posCode=AppPreferences.getInstance().prefs.getInt("gl_scoreboard_position_code",1);

            // Both indents come from remote config as longs and are widened to float.
            left_scoreboardIndent =App.self().getRemoteConfigLongParam("TENNIS_SCOREBOARD_LEFT");
            top_scoreboardIndent =App.self().getRemoteConfigLongParam("TENNIS_SCOREBOARD_TOP");

            // Except for position code 3, the top indent is taken from the bottom of the surface.
            if(posCode!=3){

                // The top becomes a bottom-aligned position in percent of surface height, minus
                // the remote value. Surface 1080, board 102 and remote 5 give 100 * 978 / 1080 - 5
                // ≈ 85.6.
                top_scoreboardIndent =(100*(surfaceHeight-scoreboardHeight)/surfaceHeight)+(- top_scoreboardIndent);
            }

            // Passes the bitmap, its pixel width and the computed indents. The last two arguments
            // are the same as in the other sprites.
            initSprite(scoreboardImageW, integ_scoreboardWidth, targetSurfaceSize.getWidth(),
                    targetSurfaceSize.getHeight(), left_scoreboardIndent, top_scoreboardIndent,
                    getSpriteIdInDB(), generalSpritesCallBack);
            } catch(NullPointerException | ClassCastException np){
                // Only these two exception types are caught. The failure is logged and initSprite
                // is not called for this render.
                Log.e("GrTennisScoreboardSprite", "Scoreboard could not be rendered", np);
            }
    }

}

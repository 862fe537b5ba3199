/**
 * Prepares a level on a background thread, started by its own constructor, by calling GameScreen's
 * setup steps in a fixed order: reset or load state, clearAll, prepareLevel, updateClouds, then
 * startLevel. action picks a new game, the next level or a saved game. Each branch adds five to
 * screen.loadProgress, one per finished stage, so the screen can follow progress while the thread
 * runs. Any other action value does nothing.
 */
public class LoadTask
    implements Runnable
{

    /**
     * 0=NewGame, 1=NextMission, 2=LoadGame
     */
    public byte action = 0;

    private final GameScreen screen;

    /**
     * The thread starts before the constructor returns, so action must be assigned first, as it is
     * here.
     */
    public LoadTask(GameScreen screen, byte newAction)
    {
        this.screen = screen;

        action = newAction;
        (new Thread(this)).start();

    }

    public void run()
    {
        //----* NEW MISSION BEFORE START OF PLAY...
        if(action == 0)
        {
            screen.textLines = null;
            screen.resetGame();
            
            screen.loadProgress++;

            screen.clearAll();
            screen.loadProgress++;

            screen.prepareLevel();
            screen.loadProgress++;

            
            screen.menuDir = 0;
            screen.setMenuSel((byte)0);
            screen.updateClouds();
            screen.loadProgress++;

            screen.startLevel();
            screen.loadProgress++;

        }
        //----* NEXT LEVEL...
        else if(action == 1)
        {
            
            // Advances the level number before indices, scroll and timers are zeroed for the new
            // level.
            screen.levelNo++;

            screen.textLines = null;

            screen.setLevelIndex(0);
            screen.activeIndex = 0;
            screen.setScrollX(0);
            
            screen.setScrollY(0);

            screen.animFrame = 0;
            screen.stateTimer = 0;
            screen.loadProgress++;

            screen.clearAll();
            screen.loadProgress++;

            screen.prepareLevel();
            screen.loadProgress++;

            screen.turnOver = 0;
            screen.updateClouds();
            screen.loadProgress++;

            screen.startLevel();
            screen.loadProgress++;

        }
        //----* LOAD GAME...
        else if(action == 2)
        {
            
            // Practice mode is cleared before the saved game is read.
            screen.practiceMode = 0;
            screen.loadGame();
            screen.loadProgress++;

            
            screen.animFrame = 0;

            screen.clearAll();

            screen.prepareLevel();
            screen.loadProgress++;

            // Only the load-game path calls spawnClouds between prepareLevel and updateClouds.
            screen.spawnClouds();
            screen.loadProgress++;

            screen.menuDir = 0;
            screen.setMenuSel((byte)0);
            screen.updateClouds();
            screen.loadProgress++;

            screen.startLevel();
            screen.loadProgress++;

        }
    }
}

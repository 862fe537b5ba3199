/*
 * Runs the game by showing the GameScreen canvas and, when a high score is reached, swapping in a
 * form that collects a name and hands it back to the canvas.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet implements CommandListener {

    public Display display;
    public GameScreen gameCanvas;
    private Form nameForm;
    public TextField nameField;
    private Command save;

    public GameMIDlet() {
        display = Display.getDisplay(this);
        gameCanvas = new GameScreen(this);
    }

    public void startApp() {
        display.setCurrent(gameCanvas);
    }

    public void pauseApp() {
    }

    /**
     * Shows the form for entering a high score name.
     */
    public void showHighScore() {

        nameForm = new Form("    High Score    ");
        nameForm.append("Please Enter Name");
        // The name field accepts at most 3 characters of any kind.
        nameField = new TextField("", "", 3, TextField.ANY);
        nameForm.append(nameField);
        save = new Command("Save", Command.BACK, 1);
        nameForm.addCommand(save);
        nameForm.setCommandListener(this);
        display.setCurrent(nameForm);

    }

      public void commandAction(Command command, Displayable displayable) {

          // Saving stores the name, reloads the score table, and resets the canvas's state, menu
          // and key-lock fields before the canvas becomes current again.
          if(command == save){

              this.gameCanvas.addHiScore(this.nameField.getString());
              this.gameCanvas.loadHiScores();
              this.gameCanvas.state = 4;
              this.gameCanvas.menuDir = 0;
              this.gameCanvas.keyLock = 0;

          }

          // Runs for any command, so the display always returns to the canvas.
          this.display.setCurrent(this.gameCanvas);
          System.gc();

      }

    public void destroyApp(boolean unconditional) {
        System.gc();
        display.setCurrent(null);
    }

    /**
     * Releases the display, then tells the platform the MIDlet has ended.
     */
    public void quit() {
        destroyApp(true);
        notifyDestroyed();
    }
}

/*
 * The MIDlet entry point. The constructor builds MainCanvas with an exit command that this class
 * handles, and startApp shows the canvas.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class zhengjiuta extends MIDlet implements CommandListener {

	private Display display;
	private MainCanvas canvas;
	private Command exitCommand=new Command("exit", Command.EXIT,1);

	public zhengjiuta() {		
		canvas=new MainCanvas(this);
		canvas.addCommand(exitCommand);
		canvas.setCommandListener(this);
		
		display = Display.getDisplay(this);
	}

	protected void startApp() {
		display.setCurrent(canvas);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}
	
	public void commandAction(Command c, Displayable s){
		if(c.getCommandType()==Command.EXIT){
			// destroyApp does nothing here; notifyDestroyed then tells the platform that the
			// MIDlet has ended so it can be closed.
			destroyApp(false);
			notifyDestroyed();
		}
	}

}

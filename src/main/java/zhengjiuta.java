import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class zhengjiuta extends MIDlet implements CommandListener {

	private Display display;
	private MainCanvas m;
	private Command c=new Command("exit", Command.EXIT,1);

	public zhengjiuta() {		
		m=new MainCanvas(this);
		m.addCommand(c);
		m.setCommandListener(this);
		
		// startApp reuses this display and sets the canvas each time the MIDlet starts or resumes.
		display = Display.getDisplay(this);
	}

	protected void startApp() {
		display.setCurrent(m);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}
	
	public void commandAction(Command c, Displayable s){
		// destroyApp does nothing here. notifyDestroyed tells the platform the MIDlet has ended.
		if(c.getCommandType()==Command.EXIT){
			destroyApp(false);
			notifyDestroyed();
		}
	}

}

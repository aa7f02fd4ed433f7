import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Singleton that plays one MIDI resource at a time; player setup runs on a separate thread so
 * play() returns before realize/prefetch finish.
 */
public final class MidiPlayer
implements Runnable
{
	public int playing = 0;
	
	private static MidiPlayer instance;

	private String resourceName;
	private int loopCount;
	
	private Player player;
	private VolumeControl volumeControl;
	private Thread playerThread;
	
	public static int volume;

	private MidiPlayer ()
	{		
		volume = 100;
	}

	public static MidiPlayer getInstance()
	{
		if (instance == null)
		{
			instance = new MidiPlayer ();
		}

		return instance;
	}
	
	public final void setVolume(int newVolume)
	{
		if (newVolume == 0)
		{
			// stop() clears resourceName, so it is saved and restored here; a later non-zero
			// volume can then restart the same track.
			String temp = resourceName;
			volume = 0;
			
			stop();
			
			resourceName = temp;
		}
		else
		{
			// Only a change from 0 to non-zero restarts playback, and only when no player is live.
			boolean onAgainAfterVolOff = volume == 0;
			volume = newVolume;
			
			if (volumeControl != null)
			{
				volumeControl.setLevel(newVolume);
			}
			else if (onAgainAfterVolOff && resourceName != null)
			{
				play(resourceName, loopCount);
			}
		}
	}
	
	
	public final void play(String midiFileName, int loop)
	{
		// wait until a previous player thread has finished setting up
		while (playerThread != null)
		{
			try
			{
				Thread.sleep(100);
			}
			catch (Exception e)
			{
			}
		}

		if (player != null)
		{
			stop();
		}
		// Set after stopping the previous player, since stop() clears it.
		playing = 1;

		resourceName = midiFileName;
		loopCount = loop;
		
		// With volume 0 the name and loop count are kept but no thread starts.
		if (volume > 0)
		{
			playerThread = new Thread (this);
			playerThread.start();
		}
	}

	public final void run()
	{
		try
		{
			player = Manager.createPlayer(getClass().getResourceAsStream(resourceName), "audio/midi");
			if (player.getState() == Player.UNREALIZED)
			{
				player.realize();
			}
			if (player.getState() == Player.REALIZED)
			{
				player.prefetch();
			}
			
			volumeControl = (VolumeControl)player.getControl("VolumeControl");
			// Volume is applied before start() so the first notes already play at the stored
			// level.
			volumeControl.setLevel(volume);
			
			player.setLoopCount(loopCount);
			player.start();
		}
		catch (MediaException e)
		{
		}
		catch (IOException e)
		{
		}
		finally
		{
			// Reached on success and on any error, so a waiting play() or stop() is released.
			playerThread = null;
		}
	}

	public final void stop()
	{
		// wait until a player thread has finished setting up, so the player it makes is stopped too
		while (playerThread != null)
		{
			try
			{
				Thread.sleep(100);
			}
			catch (Exception e)
			{
			}
		}

		playing = 0;
		try
		{
			if (player != null)
			{
				if (player.getState() == Player.STARTED)
				{
					player.stop();
				}
				if (player.getState() == Player.PREFETCHED)
				{
					player.deallocate();
				}
				player.close();
				player = null;
				volumeControl = null;
			}
		}
		catch (Exception e)
		{
		}
		
		resourceName = null;
	}
}

/*
 * Plays sounds from a table through MMAPI Players and honours the global YTCanvas.SoundEnable
 * switch. In multi-player mode the constructor prefetches players into an array indexed by sound
 * id, and PlaySound recreates the requested player and stops the previous sound. In single-player
 * mode one Player is built on demand and rebuilt whenever a different id is played. m_cursoundID
 * and m_curLoop remember the last sound started, so SwitchControl and Resume can restart it, and
 * rows whose use column is 1 are skipped throughout.
 */
package utils;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

import main.YTCanvas;

//Class Explanation:
//Use this class with simple api to manage sounds:
//construct it with the sound table, then use PlaySound, StopCurrentSound to give music.
//---------------------------------------------------------------------------------

public class SoundManager
{
    private String[] snd_content = null;
    /**
     * One row per sound id; columns are read through SND_INDEX (path index into snd_content),
     * SND_TYPE (index into TYPE_CONTENT) and SND_USE (1 disables the sound).
     */
    private int[][] total_sound = null;
    //column indices inside each total_sound entry
    private static final int SND_INDEX = 0;
    private static final int SND_TYPE = 1;
    private static final int SND_USE = 2;
    private static final int SND_SIZE = 3;
    /**
     * Indexed by sound id; Resume replays the current sound only when its entry is true.
     */
    private boolean[] resume = null; //some sounds need not to be resumed.
    
    public static final int TYPE_MIDI = 0;
    public static final int TYPE_AMR = 1;
    public static final int TYPE_MMF = 2;
    public static final int TYPE_WAV = 3;
    /**
     * Indexed by the TYPE_ constants, giving the MIME type passed to Manager.createPlayer.
     */
    private static final String[] TYPE_CONTENT = { "audio/midi", "audio/amr", "audio/mmf", "audio/x-wav" };
    private Player[] m_multisound = null;
    private Player m_singlesound = null;
    /**
     * Set at construction, it decides whether every other method works on m_multisound or on
     * m_singlesound.
     */
    private boolean IsSinglePlayer = false;
    
    //the ID out of range;
    public int m_cursoundID = -1;
    /**
     * Loop count of the last started sound, reused when sound is switched back on or resumed.
     */
    public int m_curLoop = -1;
    
    public SoundManager(String[] content, int[][] total, boolean[] needresume, boolean single)
    {
        snd_content = content;
        total_sound = total;
        resume = needresume;
        IsSinglePlayer = single;
        if (!IsSinglePlayer)
            LoadSounds();
    }
    
    private void LoadSounds()
    {
        try
        {
            // The array is sized to the table so every sound id has a slot, even where creation is
            // skipped.
            m_multisound = new Player[total_sound.length]; //allocate space
            for (int i = 0; i < total_sound.length; i++)
                CreatePlayer(total_sound[i][SND_INDEX]);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    private void CreatePlayer(int id)
    {
        InputStream is = null;
        try
        {
            // A disabled sound gets no player, so its slot stays null.
            if (total_sound[id][SND_USE] == 1)
                return;
            
            is = this.getClass().getResourceAsStream(snd_content[total_sound[id][SND_INDEX]]);
            // A missing resource returns quietly and leaves the slot unchanged.
            if (is == null)
                return;
            
            if (!IsSinglePlayer) //if multiple players
            {
                m_multisound[id] = Manager.createPlayer(is, TYPE_CONTENT[total_sound[id][SND_TYPE]]);
                m_multisound[id].realize();
                m_multisound[id].prefetch();
            } else
            {
                // This overwrites m_singlesound, so callers such as ChangePlayer release the old
                // player before calling here.
                m_singlesound = Manager.createPlayer(is, TYPE_CONTENT[total_sound[id][SND_TYPE]]);
                m_singlesound.realize();
                m_singlesound.prefetch();
            }
            // The stream is nulled after closing so the catch block does not close it a second
            // time.
            is.close();
            is = null;
            System.gc();
        } catch (Exception ex)
        {
            ex.printStackTrace();
            // A failed create, realize or prefetch still releases the stream.
            try
            {
                if (is != null)
                    is.close();
            } catch (Exception e)
            {
            }
        }
    }
    
    public void PlaySound(int id, int loop)
    {
        try
        {
            if (YTCanvas.SoundEnable == false)
                return;
            // -1 means no sound has been played yet, a value that SwitchControl and Resume can
            // pass through.
            if (id == -1)
                return;
            if (total_sound[id][SND_USE] == 1)
                return;
            
            if (!IsSinglePlayer)
            {
                //recreate the player when it is missing or not closed
                if (m_multisound[id] != null)
                {
                    if (m_multisound[id].getState() != Player.CLOSED)
                        ChangePlayer(id);
                } else
                    ChangePlayer(id);
                
                //when the sound state is not changed and not close before,
                //stop the player
                
                if (id != m_cursoundID && m_cursoundID != -1)
                {
                    // Stops the sound started by the last PlaySound call when a different id is
                    // requested.
                    StopSound(m_cursoundID);
                }
                
                if (m_multisound[id].getState() != Player.STARTED)
                {
                    m_multisound[id].prefetch();
                    // In MMAPI a loop count of -1 repeats without end; the same value is kept in
                    // m_curLoop for replays.
                    m_multisound[id].setLoopCount(loop);
                    m_multisound[id].start();
                }
            } else
            {
                if (m_singlesound != null)
                {
                    // A closed single player is rebuilt; an open one is replaced only when a
                    // different sound is requested, so replaying the current id keeps its player.
                    if (m_singlesound.getState() == Player.CLOSED)
                        CreatePlayer(id);
                    else
                    {
                        if (id != m_cursoundID && m_cursoundID != -1)
                            ChangePlayer(id);
                    }
                } else
                    CreatePlayer(id);
                if (m_singlesound.getState() != Player.STARTED)
                {
                    m_singlesound.prefetch();
                    m_singlesound.setLoopCount(loop);
                    m_singlesound.start();
                }
            }
            //marked as started sound
            m_cursoundID = id;
            // Early returns and exceptions skip these assignments and leave the previous id and
            // loop count in place.
            m_curLoop = loop;
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    public void StopCurrentSound()
    {
        // Single mode frees its only player, while multi mode only stops the current player and
        // keeps it.
        if (IsSinglePlayer)
            ReleaseSound(m_cursoundID);
        else
            StopSound(m_cursoundID);
    }
    
    private void StopSound(int id)
    {
        try
        {
            // -1 means nothing has played yet.
            if ((id == -1))
                return;
            if (total_sound[id][SND_USE] == 1)
                return;
            if (IsSinglePlayer)
            {
                if (m_singlesound == null)
                    return;
                // Only a started player is stopped; players in other states are left as they are.
                if (m_singlesound.getState() == Player.STARTED)
                    m_singlesound.stop();
                return;
            } else
            {
                if (m_multisound[id] != null)
                {
                    if (m_multisound[id].getState() == Player.STARTED)
                        m_multisound[id].stop();
                    
                }
                return;
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        
    }
    
    public void ChangePlayer(int id)
    {
        try
        {
            // Releasing first stops, deallocates and closes the old player before a new one takes
            // its slot.
            ReleaseSound(id);
            CreatePlayer(id);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        
    }
    
    public void SwitchControl()
    { // open/close sound
        // The flag is flipped before acting, so the branch below tests the new state.
        SetSwitchStatus(!YTCanvas.SoundEnable);
        if (!YTCanvas.SoundEnable)
        {
            StopCurrentSound();
        } else
        { //restart the music
            // Replays the last sound with its loop count; PlaySound ignores -1 when nothing has
            // played.
            PlaySound(m_cursoundID, m_curLoop);
        }
    }
    
    public void SetSwitchStatus(boolean flag)
    {
        YTCanvas.SoundEnable = flag;
    }
    
    public boolean GetSwitchStatus()
    {
        return YTCanvas.SoundEnable;
    }
    
    private void ReleaseSound(int id)
    {
        try
        {
            // Stop, deallocate and close in that order, then null the slot so later calls treat it
            // as missing.
            StopSound(id);
            if (IsSinglePlayer)
            {
                if (m_singlesound != null)
                {
                    m_singlesound.deallocate();
                    m_singlesound.close();
                    m_singlesound = null;
                }
            } else
            {
                if (m_multisound[id] != null)
                {
                    m_multisound[id].deallocate();
                    m_multisound[id].close();
                    m_multisound[id] = null;
                }
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    private void ReleaseAllSounds()
    {
        //if use implicit release
        if (IsSinglePlayer)
            return;
        
        // Each table row index is released; rows without a player are passed over by
        // ReleaseSound's null check.
        for (int i = 0; i < total_sound.length; i++)
        {
            ReleaseSound(i);
        }
    }
    
    public void Close()
    {
        // In single mode the id only feeds StopSound's use-flag check on row 0; the one shared
        // player is released either way.
        if (IsSinglePlayer)
            ReleaseSound(0);
        else
            ReleaseAllSounds();
        System.gc();
    }
    
    public void Suspend()
    {
        StopCurrentSound();
    }
    
    public void Resume()
    {
        // Nothing has played yet, so there is nothing to resume.
        if (m_cursoundID == -1)
            return;
        // Sounds marked false in the resume table stay stopped after Suspend.
        if (resume[m_cursoundID])
            PlaySound(m_cursoundID, m_curLoop);
    }
}

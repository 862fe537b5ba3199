/*
 * Stand-in for the Nokia UI API's Sound, which no registry serves: the phone's sound device is not
 * rebuilt. It keeps its state (1 stopped, 0 playing) and plays nothing.
 */
package com.nokia.mid.sound;

public class Sound {

    private int state = 1;

    public Sound(byte[] data, int type) {
    }

    public void play(int loop) {
        state = 0;
    }

    public void stop() {
        state = 1;
    }

    public int getState() {
        return state;
    }
}

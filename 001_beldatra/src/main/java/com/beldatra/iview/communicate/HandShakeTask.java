package com.beldatra.iview.communicate;

import java.util.TimerTask;

/**
 * System send heartbeat command.
 *
 */
final class HandShakeTask extends TimerTask {

    CommHandle comm = null;

    /**
     * Creates the heartbeat task.
     *
     * @param comm the communication handle used to send the heartbeat
     */
    HandShakeTask(CommHandle comm) {
        this.comm = comm;
    }

    /**
     * Runs on the Timer's thread and sends one heartbeat through comm per scheduled run.
     */
    @Override
    public void run() {
        comm.handshake();
    }

}

/*
 * Lets the host replace the process kill behind the permission dialog's exit button.
 */
package com.melretec.vjpsdk.agent.permission.abs;

public interface IExitListener {

    void exit();
}

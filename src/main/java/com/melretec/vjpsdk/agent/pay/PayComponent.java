/*
 * Base for payment components: available by default, and release does nothing unless overridden.
 */
package com.melretec.vjpsdk.agent.pay;

public abstract class PayComponent {

    public boolean isAvailable() {
        return true;
    }

    public void release() {
    }

}

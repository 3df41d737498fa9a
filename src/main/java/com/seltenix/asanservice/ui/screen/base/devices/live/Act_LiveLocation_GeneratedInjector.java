/*
 * Declares the hook the dependency graph calls to fill an Act_LiveLocation's fields.
 */
package com.seltenix.asanservice.ui.screen.base.devices.live;

public interface Act_LiveLocation_GeneratedInjector {
    void injectAct_LiveLocation(Act_LiveLocation act_LiveLocation);
}

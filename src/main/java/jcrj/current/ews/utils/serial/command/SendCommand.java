/*
 * Outgoing serial packet that also exposes its numeric command code.
 */
package jcrj.current.ews.utils.serial.command;

import com.licheedev.serialworker.core.SendData;

public interface SendCommand extends SendData {

    int getCmd();
}

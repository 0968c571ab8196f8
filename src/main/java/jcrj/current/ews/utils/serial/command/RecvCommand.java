package jcrj.current.ews.utils.serial.command;

import com.licheedev.serialworker.core.RecvData;

/**
 * 接收的指令，需要有指令类型，还有指令包
 */
public interface RecvCommand extends RecvData {

    /**
     * 获取指令
     */
    int getCmd();

}

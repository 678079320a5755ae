package com.alroza.ppbe.core.codec;

import com.alroza.ppbe.core.pdnc.DeviceInfo;
import com.alroza.ppbe.core.xml.network.device.Progress;

/**
 * A receiver for information from the NetworkDeviceExplorer class.
 *
 */
public interface ExplorerListener {
    /**
     * Receives network device information.
     *
     * @param deviceInfo Device info.
     */
	public void onDeviceFound(DeviceInfo deviceInfo);

    /**
     * Receives progress update.
     *
     * @param progress Progress.
     */
	public void onProgress(Progress progress);

    /**
     * Returns key string for encoding and decoding.
     * @return Key string.
     */
	public String getEncryptionKey();

    /**
     * Returns uuid.
     * @return uuid code.
     */
    public String getUid();
    
    /**
     * 获取帐号信息
     * @param userName	用户帐号
     * @param password	用户密码
     * @param auth		授权码
     * @param newPassword 新的用户密码
     * @param vendorName 厂商名称
     */
    public void onAccountInfo(String userName,String password,String auth,String newPassword,String vendorName);
    
    /**
     * 完成搜索的回调函数
     */
    public void finish();
}

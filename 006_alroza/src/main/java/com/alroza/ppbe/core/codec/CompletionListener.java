package com.alroza.ppbe.core.codec;

/**
 * 任务结束协议
 */
public interface CompletionListener{
	/**
	 * 提示任务结束
	 */
	public void done();
	
	/**
	 * 提示任务被取消
	 */
	public void onCancel();
}

/*
 * Integer codes for transport session kinds, with distinct values from 1 to 14, plus arrays that
 * group them as all, senders only and listeners only. Dispatch workers return such arrays from
 * getAllowedTransportSessionTypes.
 */
package com.tibco.spin.soap.processors.dispatchers;

public interface ITransportSessionType {

	public static final int HTTP_LISTENER = 0x0001;

	public static final int HTTP_SENDER = 0x0002;

	public static final int JMS_QUEUE_LISTENER = 0x0003;

	public static final int JMS_QUEUE_SENDER = 0x0004;

	public static final int JMS_TOPIC_LISTENER = 0x0005;

	public static final int JMS_TOPIC_SENDER = 0x0006;

	public static final int RV_LISTENER = 0x0007;

	public static final int RV_SENDER = 0x0008;

	public static final int RVCM_LISTENER = 0x0009;

	public static final int RVCM_SENDER = 0x000A;

	/**
	 * Written with three hex digits, but it still equals 11 and continues the sequence after
	 * RVCM_SENDER.
	 */
	public static final int RVCMQ_LISTENER = 0x00B;

	public static final int RVCMQ_SENDER = 0x000C;

	public static final int LOCAL_LISTENER = 0x000D;

	public static final int LOCAL_SENDER = 0x000E;

	/**
	 * Lists all fourteen codes, senders first, so it equals ALL_SENDERS followed by ALL_LISTENERS.
	 */
	public static final int ALL_SESSIONS[] = new int[] { HTTP_SENDER,
			JMS_QUEUE_SENDER, JMS_TOPIC_SENDER, RV_SENDER, RVCM_SENDER,
			RVCMQ_SENDER, LOCAL_SENDER, HTTP_LISTENER, JMS_QUEUE_LISTENER,
			JMS_TOPIC_LISTENER, RV_LISTENER, RVCM_LISTENER, RVCMQ_LISTENER,
			LOCAL_LISTENER };

	public static final int ALL_SENDERS[] = new int[] { HTTP_SENDER,
			JMS_QUEUE_SENDER, JMS_TOPIC_SENDER, RV_SENDER, RVCM_SENDER,
			RVCMQ_SENDER, LOCAL_SENDER };

	public static final int ALL_LISTENERS[] = new int[] { HTTP_LISTENER,
			JMS_QUEUE_LISTENER, JMS_TOPIC_LISTENER, RV_LISTENER,
			RVCM_LISTENER, RVCMQ_LISTENER, LOCAL_LISTENER };

}

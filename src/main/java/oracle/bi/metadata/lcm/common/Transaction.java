package oracle.bi.metadata.lcm.common;

import java.util.UUID;

/**
 * One run of a metadata LCM operation, known by a unique id.
 */
public class Transaction {

	private final String transactionId = UUID.randomUUID().toString();

	public String getTransactionId() {
		return transactionId;
	}
}

/**
 * Stand-in for the operator's SMS billing service that the shop's purchases are paid through
 * (2 yuan a message). It sends nothing and answers unpaid, so no purchase is granted; only a
 * test's own call may set it otherwise.
 */
final class SmsBilling {
	private static boolean paid;

	static void setPaidForTest(boolean answer) {
		paid = answer;
	}

	/** Whether the purchase of a shop row was paid for. */
	static boolean purchase(int item) {
		return paid;
	}
}

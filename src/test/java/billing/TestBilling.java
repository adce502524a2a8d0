package billing;

/** Test code only: lets a test have the billing stand-in answer purchases as paid. */
public final class TestBilling {

	public static void setPaid(boolean value) {
		Billing.paid = value;
	}
}

package com.garrorix.dongyang.payment;

/**
 * Checks the signature of an Alipay result. The app holds no Alipay public key, so no signature
 * can be verified: verify() answers 1 (check failed) and the payment is not taken as done.
 */
public final class PayResultVerifier {

	/**
	 * The result is not kept; verify gives 1 for every input.
	 */
	public PayResultVerifier(String result) {
	}

	public int verify() {
		return 1;
	}
}

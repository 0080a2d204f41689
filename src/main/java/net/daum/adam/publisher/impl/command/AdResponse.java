package net.daum.adam.publisher.impl.command;

/**
 * The ad server's answer to a command: a code and a message for the user.
 */
class AdResponse {
	/**
	 * The text of the location consent prompt.
	 */
	static String locationConsentMessage = "광고에 위치 정보를 이용하는 데 동의하십니까?";

	private final int code;
	private final String message;

	AdResponse(int code, String message) {
		this.code = code;
		this.message = message;
	}

	int getCode() {
		return code;
	}

	String getMessage() {
		return message;
	}
}

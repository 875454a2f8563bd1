/*
 * Collects quick-poll start events and student responses, then on stopQP logs the elapsed time and
 * one activity per distinct question to the session logger before resetting. The clock starts at
 * the first startQPInfo of a round, and question prompts pass through parseRTFString to mask
 * embedded expressions.
 */
package com.ti.et.reviewws;

import com.ti.eps.nav.host.session.UserSession;
import com.ti.et.logManagement.SessionLogger;

import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QuickPollLogger implements QuickPollMonitoringListener {

	private static final Logger LOGGER =
		Logger.getLogger(QuickPollLogger.class.getName());
	
	private int numStudents = 0;
	private long startTime = 0;

	/**
	 * Duplicates are decided by the event class's own equals and hashCode.
	 */
	private final Set<QuickPollStartEvent> questions = new HashSet();

	public static final String UNKNOWN_EXPRESSION = "<unknown>";

	public static final String REGEX_2D_PATTERN = "\\\\0el \\{([^\\}]*)\\}";
	public static final String NON_ASCII_PATTERN = "[^\\p{ASCII}]";

	public void startQPInfo(QuickPollStartEvent event) {
		questions.add(event);
		if (startTime == 0) {
			startTime = System.currentTimeMillis();
		}
	}

	public void userSentQP(UserSession userSession) {
		numStudents++;
	}

	public void stopQP() {
		long time = System.currentTimeMillis() - startTime;

		((SessionLogger) SessionLogger.getInstance()).addQPTime(time);

		// An unknown type name makes valueOf throw; that question is skipped with a warning while
		// the others still log.
		for (QuickPollStartEvent qpInfo : questions) {
			try {
				((SessionLogger) SessionLogger.getInstance()).logActivity(
					SessionLogger.ACTIVITY_TYPE.valueOf(
					qpInfo.getQpType().getQPTypeString().replace('-', '_')),
					parseRTFString(qpInfo.getPlainQuestionPrompt(),
						REGEX_2D_PATTERN).replaceAll(NON_ASCII_PATTERN, UNKNOWN_EXPRESSION),
					startTime, numStudents);
			}
			catch (IllegalArgumentException ex) {
				LOGGER.warning("Possibly unknown question type");
			}
		}

		// Reset the values
		numStudents = 0;
		// Zeroing the start time lets the next round's first question restart the clock.
		startTime = 0;
		questions.clear();
	}

	/**
	 * Replaces each pattern match, plus any braces it leaves open, with UNKNOWN_EXPRESSION; for
	 * example, "x\0el {a}y" becomes "x<unknown>y".
	 */
	public static String parseRTFString(String text, String pattern) {
		String string = text;

		StringBuilder
			currentStringBuilder = new StringBuilder(string);

		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(string);
		if (m.find()) {
			m.reset();
			currentStringBuilder = new StringBuilder("");
			int lastEnd = 0;
			while (m.find()) {
				// A match starting inside an already replaced span is ignored.
				if (m.start() < lastEnd) {
					continue;
				}

				currentStringBuilder = currentStringBuilder.append(string.substring(lastEnd, m.start()));
				int braketCount = 0;
				int count = m.start();
				while (count < m.end()) {
					if (string.charAt(count++) == '{') {
						braketCount++;
					}
				}
				// scan forward until the braces opened by the match are balanced
				count = m.end() - 1;
				// For a match with one '{', its own closing '}' brings the count to zero at once;
				// each extra '{' inside the match needs a later '}'.
				while (count < string.length()) {
					char nextChar = string.charAt(count++);
					if (nextChar == '{') {
						braketCount++;
					}
					else if (nextChar == '}') {
						braketCount--;
					}
					if (braketCount == 0) {
						currentStringBuilder.append(UNKNOWN_EXPRESSION);
						lastEnd = count;
						break;
					}
				}
			}
			currentStringBuilder.append(string.substring(lastEnd));
		}

		// Doubled backslashes collapse to one, even when nothing matched.
		return currentStringBuilder.toString().replace("\\\\", "\\");
	}

}

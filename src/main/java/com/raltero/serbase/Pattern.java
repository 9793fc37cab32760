/*
 * Runs a rule-based chat: each Pattern is a space-separated rule read from a text file, with a
 * reply template and optional fixed answers, and each constructed Pattern is appended to a shared
 * static list. receiveCommand records a user line as a Statement, takes the first matching rule,
 * generates a reply and sends it through NetMsg.me. When the reply needs an answer, that pattern
 * waits in the static m_pattern, and the next user line is checked only against its answers.
 * loadPatterns must run first or nothing matches.
 */
package com.raltero.serbase;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class Pattern {
	
	static ArrayList<Pattern> m_patterns = new ArrayList<Pattern>();
	/**
	 * Pattern awaiting the user's answer, or null; receiveCommand clears it once an answer
	 * matches.
	 */
	static Pattern m_pattern = null;
	static int m_emotionTalkLevel = 0;

	String 	m_response;
	String 	m_source;	
	String[]m_rule;
	int	 	m_ruleSize;
	boolean m_isAnswerNeeded = false;
	boolean m_isPhrase = false;
	int	m_answerStatus = 0;
	int	m_emotionLevel = 0;
	ArrayList<Answer> m_answers = new ArrayList<Answer>();

	public Pattern(String rule) {
		
		// A '?' after the first character makes the rule match only questions, and it is cut off
		// together with the rest of the line.
		int pos = rule.indexOf('?');
		if (pos > 0) {			
			rule = rule.substring(0, pos).trim();
			m_isAnswerNeeded = true;
		}
		
		this.m_source = rule;
		this.m_rule = rule.split(" ");
		this.m_ruleSize = m_rule.length;
		
		m_patterns.add(this);
	}
	
	public String toString() {
		return "Source: " + m_source + ", Answer is Needed: " + m_isAnswerNeeded + ", Response: " + m_response;
	}
	
	public void addAnswer(String user_response, String my_response) {
		new Answer(user_response, my_response);
	}
	
	/**
	 * Compares words by position up to the shorter length, so rule "hi *" matches both "hi" and
	 * "hi there you"; the question flag of the statement must agree with m_isAnswerNeeded.
	 */
	public boolean isMatch(Statement st) {
		boolean ret = false;

		for (int i = 0; i < st.m_size; i++) {
			if (i == m_ruleSize)
				break;
			
			if (m_isAnswerNeeded && !st.m_isQuestion || !m_isAnswerNeeded && st.m_isQuestion)
				return ret;
			
			if (!m_rule[i].equals("*") && !st.m_words[i].equalsIgnoreCase(m_rule[i]))
				return ret;
		}

		ret = true;
		return ret;		
	}
	
	/**
	 * The input is lower-cased, then compared exactly with each trimmed answer; returns the first
	 * equal index, or -1.
	 */
	public final int receiveAnswer(String user_response) {
		
		user_response = user_response.toLowerCase();
		
		int size = m_answers.size();
		for (int i = 0; i < size; i++) {
			Answer ar = m_answers.get(i);
			if (user_response.equals(ar.user_response)) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * After optional decoding through MyAppl.cur(), replaces each "(i)" with word i of st: rule
	 * "my name is *", statement "my name is Bob" and template "Hi (3)" give "Hi Bob".
	 */
	private String translate(Statement st, String s) {		

		if(MyAppl.cur() != null) {
			s = MyAppl.cur().decodeLine(s);
		}

		for (int i = 0; i < this.m_ruleSize; i++) {
			if (i < st.m_size) {
				String tag = "(" + i + ")";
				s = s.replace(tag, st.m_words[i]);
			}
		}
	
		return s;		
	}
	
	/**
	 * With fixed answers the reply is a question of the form "Answer yes/no?", linked back to st
	 * as its related statement.
	 */
	private Statement generate(Statement st) {
		
		String response;
		if (st.m_related == null) {
			response = this.translate(st, this.m_response);
		} else {
			response = this.translate(st.m_related, this.m_response);
		}
		
		Statement ret = null;
		if (this.isAnswerNeeded()) {			
			StringBuffer sb = new StringBuffer();
			int size = m_answers.size();
			for (int i = 0; i < size; i++) {
				
				Answer as = m_answers.get(i);
				if (sb.length() != 0) {
					sb.append("/");						
				} else {
					sb.append("Answer ");
				}
				
				if(MyAppl.cur() != null) {
					sb.append(MyAppl.cur().decodeLine(as.user_response));
				} else {
					sb.append(as.user_response);
				}				
			}					
			sb.append("?");
			ret = new Statement(sb.toString(), st, XMessage.COMPUTER);
		} else {
			ret = new Statement(response, XMessage.COMPUTER);
		}
		
		return ret;
	}
	
	/**
	 * Placeholders come from the newest statement tagged with the pending pattern, so m_pattern
	 * must still be set when this runs.
	 */
	public String setAnswerStatus(int status) {
		
		this.m_answerStatus = status;
		String ms = this.m_answers.get(status).my_response;
		
		Statement stm = Statement.find(Pattern.m_pattern);
		return this.translate(stm, ms);
	}
	
	public boolean isAnswerNeeded() {
		return m_isAnswerNeeded;
	}
	
	static Pattern findPattern(Statement st) {
		
		for (Iterator<Pattern> iterator = m_patterns.iterator(); iterator.hasNext();) {
			Pattern pt = iterator.next(); 
			if (pt.isMatch(st))
					return pt;
		}
		
		return null;
	}
	
	static boolean receiveCommand(String s) {
		
		if (Statement.find(s) != null) {
			new Statement("You said it before.", Statement.COMPUTER);
			return true;
		}
		
		Statement st = new Statement(s, Statement.MAN);
		
		if (Pattern.m_pattern != null) {
			int status = Pattern.m_pattern.receiveAnswer(s);			
			if (status < 0)
				return false;
			
			String response = Pattern.m_pattern.setAnswerStatus(status);		
			NetMsg.me.receiveMessage("c", response);
			Pattern.m_pattern = null;
			return true;
		}
		
		Pattern pt = Pattern.findPattern(st);
		if (pt == null)
			return false;
				
		Pattern.m_emotionTalkLevel += pt.m_emotionLevel;
		
		st = pt.generate(st);
		// The reply is matched again: no match sends it as is, a question rule becomes pending,
		// tags the statement for setAnswerStatus and is said, and any other rule sends its source
		// unless flagged as a phrase.
		pt = Pattern.findPattern(st);
		if (pt == null) {
			NetMsg.me.receiveMessage("c", st.m_message); // just say;
		} else if (pt.isAnswerNeeded()) {
			Pattern.m_pattern = pt; // receive an answer;					
			st.m_pattern = pt;
			NetMsg.me.say(st.m_message);
		} else if (!pt.m_isPhrase) {
			NetMsg.me.receiveMessage("c", pt.m_source);
		}
		
		
		return true;
	}
	
	public static boolean loadPatterns(String fn) {
		
		if (Pattern.m_patterns.size() != 0)
			return true; // already loaded;
		
		BufferedReader br = BaseLib.openFile(fn, 256);
		if (br == null)
			return false;
	
		return Pattern.loadPatterns(br);
	}
	
	/**
	 * Skips trimmed lines of three characters or fewer. "[rule]" starts a pattern, "{phrase}"
	 * flags it, "user:reply" adds an answer split at the first colon, and other lines replace its
	 * template. Lines before the first rule are dropped, and read errors still return true.
	 */
	public static boolean loadPatterns(BufferedReader br) {
		
		if (Pattern.m_patterns.size() != 0)
			return true; // already loaded;
		
		Pattern pt = null;
		try {
			for (;;) {
				String line = br.readLine();
				if (line == null)
					break;
				
				line = line.trim();
				int len = line.length();
				if (len > 3) {
					if (line.charAt(0) == '[' && line.charAt(len -1) == ']') {
						String rule = line.substring(1, len - 1);
						pt = new Pattern(rule);
					}
					else if (line.charAt(0) == '{' && line.charAt(len -1) == '}') {
						String prop = line.substring(1, len - 1);
						if (prop.equalsIgnoreCase("phrase")) {
							if (pt != null)
								pt.m_isPhrase = true;							
						} else if (prop.equals("+")) {
							if (pt != null)
								pt.m_emotionLevel = +1;
							
						} else if (prop.equals("-")) {
							if (pt != null)
								pt.m_emotionLevel = -1;
							
						}						
					}
					else {					
						int pos = line.indexOf(":");
						if (pos >= 0) {
							String user_response = line.substring(0, pos);
							String my_response = line.substring(pos +1);
							if (pt != null)
								pt.addAnswer(user_response, my_response);
						} else {	
							if (pt != null)
								pt.m_response = line;
						}
					}
				}
			}
		} catch (IOException e) {

			e.printStackTrace();
		}
		
		try {
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return true;
	}
	
	private final class Answer {
		String user_response;
		String my_response;
		
		public Answer(String usr_res, String my_res) {
			
			this.user_response = usr_res.trim();
			this.my_response = my_res.trim();
			
			m_answers.add(this);
		}
	}
	
}

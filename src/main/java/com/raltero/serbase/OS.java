/*
 * Lists target platforms. Each constant overrides toString to give a display name, so printing
 * POCKET_PC yields "Windows Mobile" rather than the constant's name.
 */
package com.raltero.serbase;

public enum OS {
	JAVA {
		public String toString() { return "Java"; }
	},
	PALM {
		public String toString() { return "Palm"; }
	},
	POCKET_PC {
		public String toString() { return "Windows Mobile"; }
	},
	WINDOWS {
		public String toString() { return "Windows"; }
	},
	UNIX {
		public String toString() { return "Unix"; }
	},
	LINIX {
		public String toString() { return "Linix"; }
	},
	MAC {
		public String toString() { return "Mac"; }
	},
	JAVASCRIPT {
		public String toString() { return "JavaScript"; }
	},
	ANDROID {
		public String toString() { return "Android"; }
	},
	OTHER {
		public String toString() { return "Other"; }
	};
}

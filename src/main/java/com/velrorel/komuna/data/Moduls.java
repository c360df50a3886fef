/*
 * Names the app's content modules; toString gives a short lowercase key for each, with SERVICE
 * mapping to "dienste" rather than its constant name.
 */
package com.velrorel.komuna.data;

public enum Moduls {
	UCM{
		@Override
		public String toString() {
			return "ucm";
		}
	},
	RSP{
		@Override
		public String toString() {
			return "rsp";
		}
	},
	NEWS {
		@Override
		public String toString() {
			return "news";
		}
	},
	MISC{
		@Override
		public String toString() {
			return "misc";
		}
	},
	CUSTOMER{
		@Override
		public String toString() {
			return "customer";
		}
	},
	SERVICE{
		@Override
		public String toString() {
			return "dienste";
		}
	}
}

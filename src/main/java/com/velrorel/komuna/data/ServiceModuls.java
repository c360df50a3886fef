/*
 * Service features offered by the app; toString gives each one's display label, used as its
 * start-list title.
 */
package com.velrorel.komuna.data;

public enum ServiceModuls
{
	QR_SCANNER
	{
		@Override
		public String toString() {
			return "QR-Code Reader";
		}
	},
	REPORT_SERVICE
	{
		@Override
		public String toString() {
			return "Mängelreporter";
		}
	},
	TIMETABLE
	{
		@Override
		public String toString() {
			return "Bayern-Fahrplan";
		}
	}
}

/*
 * Keeps one global calendar clock in static fields and draws it. Time advances through a carry
 * chain: six ticks make an hour, sixteen hours make a day, and days roll over into months and
 * years. Init must set a valid date before any stepping.
 */
package calvitec.com.game.sgage2new;

class GTime {

	public static int Year;
	public static int Month;
	public static int Day;
	public static int Hour;
	public static int Tick;
	public static final int SubHour = 16	;
	public static final int SubTick = 6	;
	// days per month, indexed by month number (1..12)
	public static int[] MDay = {90, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

	public static void Init(int y, int m, int d, int h)
{
		Year = y;
		Month = m;
		Day = d;
		Hour = h;
		Tick = 0;
	}

	public static void goTick()
{
		Tick++;
		if (Tick == SubTick) {
			Tick = 0;
			goHour();
		}
	}

	public static void goHour()
{

		Hour++;
		if (Hour > SubHour - 1) {
			Hour = 0;
			goDay();
		}
	}

	public static void goDay()
{
		Day++;
		// Month must be 1..12 to index MDay; February always has 28 days here.
		if (Day > MDay[Month]) {
			Day = 1;
			Month++;
			if (Month > 12) {
				Month = 1;
				Year++;
			}
		}
	}

	/**
	 * A count of 1 or less, including 0 or a negative value, still advances exactly one day;
	 * goHour and goTick follow the same rule.
	 */
	public static void goDay(int day)
{
		if (day > 1) {
			for (int i = 0; i < day; i++)
				goDay();
		} else
			goDay();
	}

	public static void goHour(int hour)
{
		if (hour > 1) {
			for (int i = 0; i < hour; i++)
				goHour();
		} else
			goHour();
	}

	public static void goTick(int tick)
	{
		if (tick > 1) {
			for (int i = 0; i < tick; i++)
				goTick();
		} else
			goTick();
	}

	public static void DrawTime(int x, int y) {
		GUI.g.drawImage(GTR.ImgTimePad, x, y, 0);
		GUI.drawNumber(GTR.ImgNum1, x + 5, y + 2, Year, 0); // '年
		// A two-digit value starts 8 pixels further left than a one-digit one.
		if (Month < 10)
			GUI.drawNumber(GTR.ImgNum1, x + 55, y + 2, Month, 0);
		else
			GUI.drawNumber(GTR.ImgNum1, x + 47, y + 2, Month, 0); // '月
		if (Day < 10)
			GUI.drawNumber(GTR.ImgNum1, x + 88, y + 2, Day, 0);
		else
			GUI.drawNumber(GTR.ImgNum1, x + 80, y + 2, Day, 0); // '日
	}
}

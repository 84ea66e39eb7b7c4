/*
 * Provides the units, thresholds and formulas behind the health report. BMI uses centimetres and
 * kilograms. getBmiWeight inverts it to find the weight for a target BMI, with BMI 22 as the ideal
 * and BMI 20 as the beauty target. Calories come from a per-kilogram basal factor looked up by age
 * band and gender, which is then scaled by an activity rate.
 */
package net.galnoren.android.hakaruccha;

public final class HealthUtils {
	public enum Gender {
		Male,
		Female
	}
	
	public enum WeightUnit {
		Kirogram ("kg"),
		Pound ("lbs");

		public final String _text;
		WeightUnit(String text) {
			_text = text;
		}
	}
	
	public enum LengthUnit {
		CentiMeter ("cm"),
		Feet ("ft");

		public final String _text;
		LengthUnit(String text) {
			_text = text;
		}
	}
	
	public enum BmiLevel {
		Slim(18.5, R.string.bmi_slim),
		Normal(25.0, R.string.bmi_normal),
		Fat1(30.0, R.string.bmi_fat1),
		Fat2(35.0, R.string.bmi_fat2),
		Fat3(40.0, R.string.bmi_fat3),
		Fat4(999.0, R.string.bmi_fat4);
		
		public final double _number;
		public final int _resId;
		BmiLevel(double number, int resId) {
			_number = number;
			_resId = resId;
		}	
		
		/**
		 * Each level's _number is its exclusive upper bound, and the first level above bmi wins.
		 * So 18.4 gives Slim, exactly 18.5 gives Normal, and 22 gives Normal; 999 or more falls
		 * through to Fat4. This relies on the constants being declared in ascending order.
		 */
		public static BmiLevel get(double bmi) {
			for(BmiLevel level : BmiLevel.values()) {
				if(level._number > bmi) {
					return level;
				}
			}
			return Fat4;
		}
		
	}
	
	public enum ActivityLevel {
		level_1_3(1.3),
		level_1_5(1.5),
		level_1_7(1.7),
		level_1_9(1.9);
		
		public final double _rate;
		ActivityLevel(double rate) {
			_rate = rate;
		}
	}
	
	/**
	 * Each value gives the half-open age range [_ageFrom, _ageTo) and the basal kcal per kilogram
	 * of body weight for males and females.
	 */
	public enum BasalMetabolismLevel {
		Age_00(0, 3, 61.0, 59.7),
		Age_03(3, 6, 54.8, 52.2),
		Age_06(6, 8, 44.3, 41.9),
		Age_08(8, 10, 40.8, 38.3),
		Age_10(10, 12, 37.4, 34.8),
		Age_12(12, 15, 31.0, 29.6),
		Age_15(15, 18, 27.0, 25.3),
		Age_18(18, 30, 24.0, 22.1),
		Age_30(30, 50, 22.3, 21.7),
		Age_50(50, 70, 21.5, 20.7),
		Age_70(70, 999, 21.5, 20.7);
		
		public final int _ageFrom;
		public final int _ageTo;
		public final double _male;
		public final double _female;
		
		BasalMetabolismLevel(int from, int to, double male, double female) {
			_ageFrom = from;
			_ageTo = to;
			_male = male;
			_female = female;
		}
		
		/**
		 * First level with _ageTo above age wins: age 8 returns Age_08, negative ages return
		 * Age_00, 999 and above return Age_70.
		 */
		public static BasalMetabolismLevel get(int age) {
			for(BasalMetabolismLevel level : BasalMetabolismLevel.values()) {
				if(level._ageTo > age) {
					return level;
				}
			}
			return Age_70;
		}
		
		public double getCalorie(Gender gender) {
			// Any gender other than Male, null included, gets the female factor.
			return (Gender.Male == gender) ? _male : _female;
		}
	}
	
	public static final double POUND_TO_KILOGRAM = 0.45359237;
	public static final double FEET_TO_CENTIMETER = 30.48;
	
	public static final double BEAUTY_RATIO_BUST = 0.54;
	public static final double BEAUTY_RATIO_WEIST = 0.38;
	public static final double BEAUTY_RATIO_HIP = 0.54;
	public static final double BEAUTY_RATIO_THE_THINGS = 0.31;
	
	public final static int NORMAL_BMI = 22;
	public final static int BEAUTY_BMI = 20;
	
	
	public static double getBmi(final double CentiMeter, final double kilogram) {
		// The factor of 10000 turns cm² into m². For example, 170 cm and 70 kg give 700000 / 28900
		// ≈ 24.22.
		return 10000.0 * kilogram / (CentiMeter * CentiMeter);
	}
	
	public static double toKilogram(double pound) {
		return  pound * POUND_TO_KILOGRAM;
	}
	
	public static double toPound(double Kilogram) {
		// This is the exact inverse of toKilogram, so 1 kg is about 2.2046 lbs.
		return Kilogram / POUND_TO_KILOGRAM;
	}
	
	public static double toCentimeter(double feet) {
		return feet * FEET_TO_CENTIMETER;
	}
	
	public static double getBasalMetabolism(int age, Gender gender) {
		BasalMetabolismLevel level = BasalMetabolismLevel.get(age);
		return level.getCalorie(gender);
	}
	
	public static double getBasalMetabolismCalorie(int age, Gender gender, double weight) {
	    double basal_metabolism = getBasalMetabolism(age, gender);
	  
	    return basal_metabolism*weight;
	}
	
	public static double getActivityCalorie(double basalMetabolishCalorie, ActivityLevel activityLevel) {
	    return activityLevel._rate * basalMetabolishCalorie;
	}
	
	public static double getBmiWeight(double CentiMeter, double bmi) {
		// This solves the BMI formula for weight, so getBmi(h, getBmiWeight(h, b)) returns b.
		return (CentiMeter * CentiMeter * bmi / 10000.0);
	}
	
	public static double getIdealWeight(double CentiMeter) {
		return getBmiWeight(CentiMeter, NORMAL_BMI);
	}
	
	public static double getBeautyWeight(double CentiMeter) {
		return getBmiWeight(CentiMeter, BEAUTY_BMI);
	}

}

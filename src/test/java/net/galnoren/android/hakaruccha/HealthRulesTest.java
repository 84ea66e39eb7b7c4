/*
 * Robolectric tests that pin the thresholds and the formatted text of the health calculation,
 * using the application context's string resources. calculate builds a HealthData and always uses
 * activity level level_1_5, so the results vary only with age, gender, size and units. Expected
 * values are either literal text, which fixes both the numbers and the resource formats, or
 * recomputed through HealthUtils' own conversions. That second kind checks that units pass through
 * the calculation without fixing the conversion factors.
 */
package net.galnoren.android.hakaruccha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.galnoren.android.hakaruccha.HealthUtils.ActivityLevel;
import net.galnoren.android.hakaruccha.HealthUtils.BasalMetabolismLevel;
import net.galnoren.android.hakaruccha.HealthUtils.BmiLevel;
import net.galnoren.android.hakaruccha.HealthUtils.Gender;
import net.galnoren.android.hakaruccha.HealthUtils.LengthUnit;
import net.galnoren.android.hakaruccha.HealthUtils.WeightUnit;

/**
 * The rules that HealthData.calculate rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthRulesTest {

	private final Context _context = RuntimeEnvironment.getApplication();

	private String calculate(int age, Gender gender, double height, double weight, LengthUnit lengthUnit, WeightUnit weightUnit) {
		HealthData data = new HealthData();
		data.init(ActivityLevel.level_1_5, age, gender, height, weight, lengthUnit, weightUnit);
		return data.calculate(_context);
	}

	@Test
	public void bmiLevelBoundsAreExclusiveUpperBounds() {
		// Each pair straddles a bound, showing that 18.5, 25 and 30 already belong to the higher
		// level; NaN lands in Fat4, the last level.
		double[] bmis = {18.49, 18.5, 24.99, 25.0, 29.99, 30.0, 35.0, 40.0, Double.NaN};
		BmiLevel[] levels = {BmiLevel.Slim, BmiLevel.Normal, BmiLevel.Normal, BmiLevel.Fat1, BmiLevel.Fat1, BmiLevel.Fat2, BmiLevel.Fat3, BmiLevel.Fat4, BmiLevel.Fat4};
		for (int i = 0; i < bmis.length; i++) {
			assertEquals("bmi " + bmis[i], levels[i], BmiLevel.get(bmis[i]));
		}
	}

	@Test
	public void basalMetabolismLevelByAge() {
		// Ages below 3, even -1, give Age_00, and anything from 70 up, even 999, gives Age_70; 7
		// still gives Age_06 and 8 and 9 give Age_08.
		int[] ages = {-1, 2, 3, 7, 8, 9, 10, 29, 30, 69, 70, 999};
		BasalMetabolismLevel[] levels = {BasalMetabolismLevel.Age_00, BasalMetabolismLevel.Age_00, BasalMetabolismLevel.Age_03, BasalMetabolismLevel.Age_06,
				BasalMetabolismLevel.Age_08, BasalMetabolismLevel.Age_08, BasalMetabolismLevel.Age_10, BasalMetabolismLevel.Age_18,
				BasalMetabolismLevel.Age_30, BasalMetabolismLevel.Age_50, BasalMetabolismLevel.Age_70, BasalMetabolismLevel.Age_70};
		for (int i = 0; i < ages.length; i++) {
			assertEquals("age " + ages[i], levels[i], BasalMetabolismLevel.get(ages[i]));
		}
		// Even with a null argument, Age_70 gives 20.7, which is compared with zero tolerance.
		assertEquals(20.7, BasalMetabolismLevel.Age_70.getCalorie(null), 0.0);
	}

	@Test
	public void resultInCentimetresAndKilograms() {
		// 170cm, 70kg: BMI 24.22, healthy weight 63.58kg, kcal 22.3 * 63.58 to 1.5 times that
		String result = calculate(30, Gender.Male, 170, 70, LengthUnit.CentiMeter, WeightUnit.Kirogram);
		// The figures agree with 1.7 m squared being 2.89: 70 / 2.89 = 24.22, 22 × 2.89 = 63.58,
		// 70 / 63.58 − 1 = 10.10%, and BMI 18.5 and 25 give 53.47 and 72.25.
		assertTrue(result, result.startsWith("170.0cm, 70.00kg =\nBMI: 24.22 [Normal], Obesity degree: 10.10%\n"));
		assertTrue(result, result.contains("Standard weight: 53.47 - 72.25kg\n"));
		assertTrue(result, result.contains("Healthy weight: 63.58kg (-6.42kg Recommended:1,418-2,127kcal)\n"));
	}

	@Test
	public void feetAndPoundsAreConvertedWhileEchoKeepsThem() {
		// The header echoes 5.5ft and 150lbs as typed, while BMI and the upper standard weight are
		// recomputed through toCentimeter, toKilogram and toPound, so this holds whatever factors
		// those use.
		String result = calculate(30, Gender.Male, 5.5, 150, LengthUnit.Feet, WeightUnit.Pound);
		double bmi = HealthUtils.getBmi(HealthUtils.toCentimeter(5.5), HealthUtils.toKilogram(150));
		double maxPounds = HealthUtils.toPound(HealthUtils.getBmiWeight(HealthUtils.toCentimeter(5.5), 25.0));
		// String.format uses the default locale here, so its rounding and decimal mark must match
		// those of the output.
		assertTrue(result, result.startsWith(String.format("5.5ft, 150.00lbs =\nBMI: %1$.2f [", bmi)));
		assertTrue(result, result.contains(String.format(" - %1$.2flbs\n", maxPounds)));
	}

	@Test
	public void idealMeasurementsForFemaleOnly() {
		String female = calculate(25, Gender.Female, 160, 50, LengthUnit.CentiMeter, WeightUnit.Kirogram);
		// At 160 cm the four figures equal 0.54, 0.38, 0.54 and 0.31 times the height; the same
		// inputs with Male omit the whole block.
		assertTrue(female, female.endsWith("\nIdeal measurements:\nBust: 86.4cm, Waist: 60.8cm\nHip: 86.4cm, Thigh: 49.6cm"));
		assertFalse(calculate(25, Gender.Male, 160, 50, LengthUnit.CentiMeter, WeightUnit.Kirogram).contains("Ideal measurements"));
	}
}

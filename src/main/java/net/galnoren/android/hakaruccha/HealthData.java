/*
 * Holds one person's body measurements and turns them into a text report. calculate first converts
 * height to centimetres and weight to kilograms. It then asks HealthUtils for BMI, the standard
 * weight range, the ideal and beauty weights and their calorie ranges. Finally it converts the
 * displayed weights back to pounds if needed, and formats everything using localized labels from
 * the Context. init must be called first, since calculate uses every field, and the enum fields in
 * particular must be set.
 */
package net.galnoren.android.hakaruccha;

import android.content.Context;

import net.galnoren.android.hakaruccha.HealthUtils.ActivityLevel;
import net.galnoren.android.hakaruccha.HealthUtils.BmiLevel;
import net.galnoren.android.hakaruccha.HealthUtils.Gender;
import net.galnoren.android.hakaruccha.HealthUtils.LengthUnit;
import net.galnoren.android.hakaruccha.HealthUtils.WeightUnit;

public class HealthData {
	public ActivityLevel _activityLebel;
	public int _age;
	public Gender _gender;
	/**
	 * _height and _weight are in the units given by _lengthUnit and _weightUnit, not always in cm
	 * and kg.
	 */
	public double _height;
	public double _weight;
	public LengthUnit _lengthUnit;
	public WeightUnit _weightUnit;
	
	public void init(ActivityLevel activityLebel, int age, Gender gender, double height, double weight, LengthUnit lengthUnit, WeightUnit weightUnit) {
		_activityLebel = activityLebel;
		_age = age;
		_gender = gender;
		_height = height;
		_weight = weight;
		_lengthUnit = lengthUnit;
		_weightUnit = weightUnit;
	}
	
	
	/**
	 * The ratios are applied to the raw _height, so the measurements come out in the same unit as
	 * the input height, with _lengthUnit's text as the suffix. For example, 160 cm gives a bust
	 * and hip of 86.4 and a waist of 60.8.
	 */
	public String getBeautyBody(Context context) {
		StringBuilder sb = new StringBuilder();
		
		String unit_str = _lengthUnit._text;
		
		sb.append("\n");
		sb.append(String.format("%1$s:\n", context.getString(R.string.ideal_style)));
		sb.append(String.format("%1$s: %2$.1f%3$s, %4$s: %5$.1f%3$s\n",context.getString(R.string.bust), _height*HealthUtils.BEAUTY_RATIO_BUST, unit_str, 
				context.getString(R.string.waist), _height*HealthUtils.BEAUTY_RATIO_WEIST));
		sb.append(String.format("%1$s: %2$.1f%3$s, %4$s: %5$.1f%3$s", context.getString(R.string.hip), _height*HealthUtils.BEAUTY_RATIO_HIP, unit_str,
				context.getString(R.string.the_things), _height*HealthUtils.BEAUTY_RATIO_THE_THINGS));
		
		return sb.toString();
	}
	
	public String calculate(Context context) {
		double height = _height;
		// The formulas need centimetres. For example, 5.5 ft becomes 167.64 cm.
		if(LengthUnit.Feet == _lengthUnit) {
			height = HealthUtils.toCentimeter(_height);
		}
		double weight = _weight;
		if(WeightUnit.Pound == _weightUnit) {
			weight = HealthUtils.toKilogram(_weight);
		}
		double bmi = HealthUtils.getBmi(height, weight);
		// The ideal weight is the weight at BMI 22. For example, a height of 170 cm gives 28900 *
		// 22 / 10000 = 63.58 kg.
		double idealWeight = HealthUtils.getIdealWeight(height);
		// The standard range runs from BMI 18.5 to BMI 25, the Slim and Normal thresholds. For 170
		// cm that is 53.465 to 72.25 kg.
		double ideal_weight_min = HealthUtils.getBmiWeight(height, BmiLevel.Slim._number);
		double ideal_weight_max = HealthUtils.getBmiWeight(height, BmiLevel.Normal._number);
		
		// This is the percentage above (positive) or below (negative) the ideal weight. For
		// example, 70 kg against 63.58 kg gives about 10.10.
		double weight_ratio = weight/idealWeight*100.0 - 100.0;
		double diff_ideal_weight = idealWeight - weight;
		double beauty_weight = HealthUtils.getBeautyWeight(height);
		double diff_ideal_beauty_weight = beauty_weight - weight;
		
		// The minimum is basal kcal: the per-kg factor for the age and gender times the weight.
		// The maximum multiplies that by the activity rate. For example, a 30-year-old male at
		// 63.58 kg gets 22.3 * 63.58 ≈ 1418, and at rate 1.5 about 2127.
		double bmr_ideal_min = HealthUtils.getBasalMetabolismCalorie(_age, _gender, idealWeight);
		double bmr_ideal_max = HealthUtils.getActivityCalorie(bmr_ideal_min, _activityLebel);
		double bmr_beauty_min = HealthUtils.getBasalMetabolismCalorie(_age, _gender, beauty_weight);
		double bmr_beauty_max = HealthUtils.getActivityCalorie(bmr_beauty_min, _activityLebel);
		
		// calories are computed in kilograms above; only displayed weights are converted
		if(WeightUnit.Pound == _weightUnit) {
			idealWeight = HealthUtils.toPound(idealWeight);
			ideal_weight_min = HealthUtils.toPound(ideal_weight_min);
			ideal_weight_max = HealthUtils.toPound(ideal_weight_max);
			diff_ideal_weight = HealthUtils.toPound(diff_ideal_weight);
			beauty_weight = HealthUtils.toPound(beauty_weight);
			diff_ideal_beauty_weight = HealthUtils.toPound(diff_ideal_beauty_weight);
		}
		
		String unit_str_length = _lengthUnit._text;
		String unit_str_weight = _weightUnit._text;
		
		StringBuilder sb = new StringBuilder();
		// The first line echoes the values exactly as entered, in their original units, not the
		// converted ones.
		sb.append(String.format("%1$.1f%2$s, %3$.2f%4$s =\n", _height, unit_str_length, _weight, unit_str_weight));
		sb.append(String.format("BMI: %1$.2f [%2$s], %3$s: %4$.2f%%\n", bmi, context.getString(HealthUtils.BmiLevel.get(bmi)._resId), context.getString(R.string.obesity_degree), weight_ratio));
		sb.append("\n");

		sb.append(String.format("%1$s: %2$.2f - %3$.2f%4$s\n", context.getString(R.string.standard_weight), ideal_weight_min, ideal_weight_max, unit_str_weight));
		// The %,3.0f format prints the kcal values rounded to whole numbers with grouping
		// separators.
		sb.append(String.format("%1$s: %2$.2f%3$s (%4$.2f%3$s %5$s:%6$,3.0f-%7$,3.0fkcal)\n", context.getString(R.string.healthy_weight), idealWeight, unit_str_weight, diff_ideal_weight, 
				context.getString(R.string.recommenddation), bmr_ideal_min, bmr_ideal_max));
		sb.append(String.format("%1$s: %2$.2f%3$s (%4$.2f%3$s %5$s:%6$,3.0f-%7$,3.0fkcal)\n", context.getString(R.string.beauty_weight), beauty_weight, unit_str_weight, diff_ideal_beauty_weight, 
				context.getString(R.string.recommenddation), bmr_beauty_min, bmr_beauty_max));
		
		// Body proportions are appended only for Female; Male reports end after the beauty weight
		// line.
		if(Gender.Female == _gender) {
			sb.append(getBeautyBody(context));
		}
		
		return sb.toString();
	}
}

/*
 * Binds the generic BasePreset to SurveyAnswerData and adds no members.
 */
package com.dorsalia.data;

public class SurveyPreset extends BasePreset<SurveyAnswerData> {
}

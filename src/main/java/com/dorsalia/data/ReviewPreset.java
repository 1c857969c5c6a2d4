/*
 * Binds the generic BasePreset to ReviewAnswerData and adds no members.
 */
package com.dorsalia.data;

public class ReviewPreset extends BasePreset<ReviewAnswerData> {
}

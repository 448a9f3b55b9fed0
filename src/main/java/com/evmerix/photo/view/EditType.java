/*
 * Profile field the change dialog edits; each constant selects one section.
 */
package com.evmerix.photo.view;

public enum EditType
{
    TYPE_HEAD, TYPE_NICKNAME, TYPE_AGE, TYPE_SEX, TYPE_DESCRIPTION, TYPE_EMOTIONS, TYPE_HOTLINE
}

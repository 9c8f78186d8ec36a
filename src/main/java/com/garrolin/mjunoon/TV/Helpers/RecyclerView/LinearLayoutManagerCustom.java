/*
 * Public class with no fields, methods or behavior of its own.
 */
package com.garrolin.mjunoon.TV.Helpers.RecyclerView;

public class LinearLayoutManagerCustom {
}

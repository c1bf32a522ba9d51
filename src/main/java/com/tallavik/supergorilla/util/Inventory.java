package com.tallavik.supergorilla.util;

import java.util.ArrayList;
import java.util.List;

/** The purchases that the Play Store lists as owned. */
public class Inventory
{
    final List<Purchase> mPurchases = new ArrayList<Purchase>();

    public List<Purchase> getAllPurchases()
    {
        return new ArrayList<Purchase>(mPurchases);
    }
}

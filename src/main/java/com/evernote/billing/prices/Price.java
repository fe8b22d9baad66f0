package com.evernote.billing.prices;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.util.ArrayUtils;
import com.evernote.util.LogUtil;

import shared.helpers.common.text.ErrorLogger;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This is an abstract base class that is used by the supported purchase methods (e.g. Google, Amazon, Web Billing).
 * Subclasses (e.g. GooglePrice) parse the particular format of the data that they receive (e.g. JSON {productId,type,price,title,description}),
 * extract all or some of the data (usually price, title, description), store and provide this data via getters, and
 * optionally format the data and provide formatted data via getters (e.g. getPriceString()).
 */

abstract public class Price implements Serializable {

    private static final Logger2 LOGGER;
    private static final boolean ROUND_SAVINGS = true;

    static {
        String simpleName = Price.class.getSimpleName();
        LOGGER = ErrorLogger.newLogger(simpleName, "tag", simpleName, null);
    }

    /**
     * @param unitPrice Unit price (NOT a localized display price string), already divided by the value returned by
     *                  getUnitPriceScaleFactor()
     * @param price Contains info needed to format the price (currency code, symbol, number of fractional digits).
     * @return Formatted price string
     */
    @Nullable
    private static String formatPrice(float unitPrice, Price price) {
        return formatPrice(
                String.valueOf(unitPrice),
                price.getCurrencyCode(),
                price.getFractionalDigits(),
                price.getCurrencySymbol());
    }

    /**
     * @param yearlyPrice The price you pay for one year
     * @return Formatted price string
     */
    @Nullable
    public static String getPerMonthPriceOfYearlyPrice(@Nullable Price yearlyPrice) {
        // Null input and a missing currency code both yield null rather than a formatted string.
        if (yearlyPrice == null) {
            LOGGER.warn("getPerMonthPriceOfYearlyPrice - yearlyPrice is null; returning null", null);
            return null;
        }

        if (yearlyPrice.getCurrencyCode() == null) {
            LOGGER.warn("getPerMonthPriceOfYearlyPrice - getCurrencyCode() returned null; returning null", null);
            return null;
        }

        // yearlyPrice.unitPrice is scaled by yearlyPrice.getUnitPriceScaleFactor().
        return formatPrice(yearlyPrice.getUnitPrice() / 12 / yearlyPrice.getUnitPriceScaleFactor(), yearlyPrice);
    }

    /**
     * @param monthlyPrice The price you pay every month
     * @param yearlyPrice The price you pay every year
     * @return Formatted price string, purporting to be the amount you save if you pay yearly instead of monthly.
     */
    @Nullable
    public static String getYearlySavings(@Nullable Price monthlyPrice, @Nullable Price yearlyPrice) {
        if (monthlyPrice == null || yearlyPrice == null) {
            LOGGER.warn("getYearlySavings - monthlyPrice and/or yearlyPrice are null; returning null", null);
            return null;
        }

        // Only the monthly price's currency is checked and used for formatting; both prices are
        // assumed to share the same currency and scale factor.
        if (monthlyPrice.getCurrencyCode() == null) {
            LOGGER.warn("getYearlySavings - getCurrencyCode() returned null; returning null", null);
            return null;
        }
        
        LogUtil.debug(
                LOGGER,
                "monthlyPrice sku = "
                        + monthlyPrice.getProductSku()
                        + ", yearlyPrice sku = "
                        + yearlyPrice.getProductSku());

        // Both unit prices are still scaled, so the difference is divided once. E.g. (12 * 9990000
        // - 99990000) / 1000000 = 19.89, which ROUND_SAVINGS turns into 20.
        String savings = String.valueOf(
                ((12 * monthlyPrice.getUnitPrice()) - yearlyPrice.getUnitPrice()) / yearlyPrice.getUnitPriceScaleFactor());
        return formatPrice(
                savings, monthlyPrice.getCurrencyCode(), monthlyPrice.getFractionalDigits(), monthlyPrice.getCurrencySymbol(),
                ROUND_SAVINGS);
    }

    /**
     * @param prices A map where the keys are SKUs, and the values are Price objects
     * @param skusToCheck A list of SKUs that, if present, we will verify have valid Price objects.
     * @return false if we have any issue with the map, such as null or missing Price objects; true otherwise
     */
    public static boolean isValidMap(@Nullable Map<String, Price> prices, @Nullable String... skusToCheck) {
        // A null or empty map is invalid even when no SKUs are requested.
        if (prices == null) {
            LOGGER.warn("isValidMap - skuToPriceMap is null; returning false", null);
            return false;
        }

        if (prices.isEmpty()) {
            LOGGER.warn("isValidMap - skuToPriceMap is empty; returning false", null);
            return false;
        }

        // With no SKUs to check, any non-empty map passes.
        if (ArrayUtils.isNullOrEmpty(skusToCheck)) {
            return true;
        }

        Price price;
        // Stops at the first SKU that is absent or whose Price fails isValid().
        for (String sku : skusToCheck) {
            price = prices.get(sku);
            if (price == null) {
                LOGGER.warn("isValidMap - skuToPriceMap does not have a Price for sku " + sku + "; returning false", null);
                return false;
            }
            if (!price.isValid()) {
                LOGGER.warn("isValidMap - Price object for sku " + sku + " failed isValid() test; returning false", null);
                return false;
            }
        }

        return true;
    }

    /**
     * @param unitPrice Unit price (NOT a localized display price string), already divided by the scale factor
     * @param currencyCode Three letter currency code
     * @param fractionalDigits Number of places after the decimal
     * @param currencySymbol Must be provided only if it differs from the symbol associated with currencyCode
     * @return Pretty price string (null if currencyCode is null or invalid, or if there is an error)
     */
    @Nullable
    static String formatPrice(@NonNull String unitPrice, @Nullable String currencyCode, int fractionalDigits, @Nullable String currencySymbol) {
        return formatPrice(unitPrice, currencyCode, fractionalDigits, currencySymbol, !ROUND_SAVINGS);
    }

    /**
     * @param unitPrice Unit price (NOT a localized display price string), already divided by the scale factor
     * @param currencyCode Three letter currency code
     * @param fractionalDigits Number of places after the decimal
     * @param currencySymbol Must be provided only if it differs from the symbol associated with currencyCode
     * @param roundToInt Round price to 0 decimal places, no matter what fractionalDigits is set to
     * @return Pretty price string, or null on error
     */
    @Nullable
    private static String formatPrice(
            @Nullable String unitPrice,
            @Nullable String currencyCode,
            int fractionalDigits,
            @Nullable String currencySymbol,
            boolean roundToInt) {

        if (unitPrice == null) {
            LOGGER.warn("formatPrice - price is null; returning null", null);
            return null;
        }

        if (currencyCode == null) {
            LOGGER.warn("formatPrice - currencyCode is null; returning null", null);
            return null;
        }

        try {
            // Throws for an unknown code; the catch below turns that into a null result.
            final Currency currency = Currency.getInstance(currencyCode);
            // Uses the device's default locale for separators and symbol placement; only the
            // currency is overridden.
            NumberFormat numberFormat = NumberFormat.getCurrencyInstance();
            numberFormat.setCurrency(currency);
            numberFormat.setGroupingUsed(true);
            // A negative value means use the currency's own default, e.g. 2 for USD or 0 for JPY.
            if (fractionalDigits >= 0) {
                numberFormat.setMaximumFractionDigits(fractionalDigits);
            } else {
                numberFormat.setMaximumFractionDigits(currency.getDefaultFractionDigits());
            }

            String formattedString;
            // The string must parse as a decimal number; anything else throws and yields null.
            final BigDecimal price = new BigDecimal(unitPrice);

            if (roundToInt) {
                // Math.round rounds half up, e.g. 19.5 becomes 20, and ignores the fraction digits
                // set above.
                formattedString = numberFormat.format(Math.round(price.doubleValue()));
            } else {
                formattedString = numberFormat.format(price.doubleValue());
            }

            // The symbol is swapped only when it differs from the one the currency has in a locale
            // built from the currency code; the first match is replaced, quoted so that regex
            // characters in either symbol stay literal.
            if (currencySymbol != null) {
                // Here we are assuming that we were provided with a currencyCode and a currencySymbol that have a 1:1
                // relationship
                String defaultCurrencySymbol = currency.getSymbol(new Locale(currencyCode));
                if (defaultCurrencySymbol != null && !TextUtils.equals(currencySymbol, defaultCurrencySymbol)) {
                    // Replacing one symbol with another this way might lead to problems with 0.00, 1.00-9.00, etc.
                    formattedString = formattedString.replaceFirst(
                            Pattern.quote(defaultCurrencySymbol), Matcher.quoteReplacement(currencySymbol));
                }
            }

            return formattedString;

        } catch (Exception ex) {
            LOGGER.error("formatPrice - exception thrown formatting price: ", ex);
        }
        // Reached only after an exception; every error path returns null.
        return null;
    }

    /**
     * @return Text that you can show to the user to let them know how much they will pay. E.g. "$9.99". Do not
     * include "/month" or "/year" text.
     */
    abstract public String getPriceString();

    /**
     * @return Payment system SKU associated with this Price object, or null if price is ill-formed
     */
    abstract public String getProductSku();

    /**
     * @return Getter for the price, as a float, in whatever currency the user will be paying in, scaled by
     * getUnitPriceScaleFactor(). DO NOT USE THIS VALUE FOR DISPLAY PURPOSES. Only use this to do some arithmetic with it
     * in Java, not to show to the user.
     */
    abstract public float getUnitPrice();

    /**
     * @return True if we successfully parse the Product SKU and text price contained in the text presented to the constructors
     */
    abstract public boolean isValid();

    /**
     * @return For Android, the unit scale factor is 1,000,000 [e.g. $9.99, with a fractional digits of 2 (hundredths position)
     * and a unit scale factor of 1,000,000, would be encoded as $9,990,000]. For Web Billing, it's 10 to the power of
     * the fractional digits. For Amazon, it doesn't matter, just return 1.
     */
    abstract public int getUnitPriceScaleFactor();

    /**
     * @return The ISO 4217 currency code for the price (e.g. "USD" for US dollars)
     */
    abstract public String getCurrencyCode();

    /**
     * @return The currency symbol (e.g. "$"), or null to use the default symbol associated with the currency code
     */
    abstract public String getCurrencySymbol();

    /**
     * @return The number of fractional digits for display (e.g. 1 for 9.9, 2 for 9.99), or -1 to use the default number
     * of digits associated with the currency code
     */
    abstract public int getFractionalDigits();

}

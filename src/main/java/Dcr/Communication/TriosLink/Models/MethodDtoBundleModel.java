/*
 * Groups one method, its details and its eight workflow screens (load, trim, verify, four clean
 * steps and reinstall) into a single immutable value. equals compares all ten fields with
 * null-safe checks, and hashCode combines the same ten once and then reuses the result.
 * RheoGuideDtoBundleModel holds a list of these bundles.
 */
package Dcr.Communication.TriosLink.Models;

import Dcr.Shared.HashCodeHelper;

public class MethodDtoBundleModel {

    /**
     * This field is null until the first hashCode call, then keeps the combined hash.
     */
    private Integer _hashCode;

    private final MethodModel method;
    private final MethodDetailsModel methodDetails;

    /**
     * Any of these screens may be null; equals treats two nulls as a match.
     */
    private final SampleWorkflowModel loadScreen;
    private final SampleWorkflowModel trimScreen;
    private final SampleWorkflowModel verifyScreen;
    private final SampleWorkflowModel clean1Screen;
    private final SampleWorkflowModel clean2Screen;
    private final SampleWorkflowModel clean3Screen;
    private final SampleWorkflowModel clean4Screen;
    private final SampleWorkflowModel reinstallScreen;

    /**
     * The constructor stores references exactly as given, with no null checks. The screens come in
     * the order load, trim, verify, clean1 to clean4, then reinstall. Because all eight screens
     * share one type, swapping two of these arguments still compiles.
     */
    public MethodDtoBundleModel(
            final MethodModel method,
            final MethodDetailsModel methodDetails,
            final SampleWorkflowModel loadScreen,
            final SampleWorkflowModel trimScreen,
            final SampleWorkflowModel verifyScreen,
            final SampleWorkflowModel clean1Screen,
            final SampleWorkflowModel clean2Screen,
            final SampleWorkflowModel clean3Screen,
            final SampleWorkflowModel clean4Screen,
            final SampleWorkflowModel reinstallScreen) {
        this.method = method;
        this.methodDetails = methodDetails;
        this.loadScreen = loadScreen;
        this.trimScreen = trimScreen;
        this.verifyScreen = verifyScreen;
        this.clean1Screen = clean1Screen;
        this.clean2Screen = clean2Screen;
        this.clean3Screen = clean3Screen;
        this.clean4Screen = clean4Screen;
        this.reinstallScreen = reinstallScreen;
    }

    public MethodModel getMethod() {
        return this.method;
    }

    public MethodDetailsModel getMethodDetails() {
        return this.methodDetails;
    }

    public SampleWorkflowModel getLoadScreen() {
        return this.loadScreen;
    }

    public SampleWorkflowModel getTrimScreen() {
        return this.trimScreen;
    }

    public SampleWorkflowModel getVerifyScreen() {
        return this.verifyScreen;
    }

    public SampleWorkflowModel getClean1Screen() {
        return this.clean1Screen;
    }

    public SampleWorkflowModel getClean2Screen() {
        return this.clean2Screen;
    }

    public SampleWorkflowModel getClean3Screen() {
        return this.clean3Screen;
    }

    public SampleWorkflowModel getClean4Screen() {
        return this.clean4Screen;
    }

    public SampleWorkflowModel getReinstallScreen() {
        return this.reinstallScreen;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (obj instanceof MethodDtoBundleModel == false) return false;
        final MethodDtoBundleModel other = (MethodDtoBundleModel)obj;
        // Trim is compared before load, unlike the field order. Since every term is joined with
        // &&, the order only decides which comparison runs first, and evaluation stops at the
        // first mismatch.
        return
            (this.method == null && other.getMethod() == null || this.method != null && this.method.equals(other.getMethod())) &&
            (this.methodDetails == null && other.getMethodDetails() == null || this.methodDetails != null && this.methodDetails.equals(other.getMethodDetails())) &&
            (this.trimScreen == null && other.getTrimScreen() == null || this.trimScreen != null && this.trimScreen.equals(other.getTrimScreen())) &&
            (this.loadScreen == null && other.getLoadScreen() == null || this.loadScreen != null && this.loadScreen.equals(other.getLoadScreen())) &&
            (this.verifyScreen == null && other.getVerifyScreen() == null || this.verifyScreen != null && this.verifyScreen.equals(other.getVerifyScreen())) &&
            (this.clean1Screen == null && other.getClean1Screen() == null || this.clean1Screen != null && this.clean1Screen.equals(other.getClean1Screen())) &&
            (this.clean2Screen == null && other.getClean2Screen() == null || this.clean2Screen != null && this.clean2Screen.equals(other.getClean2Screen())) &&
            (this.clean3Screen == null && other.getClean3Screen() == null || this.clean3Screen != null && this.clean3Screen.equals(other.getClean3Screen())) &&
            (this.clean4Screen == null && other.getClean4Screen() == null || this.clean4Screen != null && this.clean4Screen.equals(other.getClean4Screen())) &&
            (this.reinstallScreen == null && other.getReinstallScreen() == null || this.reinstallScreen != null && this.reinstallScreen.equals(other.getReinstallScreen()));
    }

    @Override
    public int hashCode() {
        // All ten fields are combined in declaration order, once. The nested method, details and
        // workflow models each cache their own hash as well, so the stored value here stays
        // consistent with them.
        if (this._hashCode == null)
            this._hashCode = HashCodeHelper.combine(
                this.method,
                this.methodDetails,
                this.loadScreen,
                this.trimScreen,
                this.verifyScreen,
                this.clean1Screen,
                this.clean2Screen,
                this.clean3Screen,
                this.clean4Screen,
                this.reinstallScreen);
        return this._hashCode;
    }
}

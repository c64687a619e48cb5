/*
 * Describes one workflow screen: an optional gap value, a title, instructions, an image, action
 * text and the applyGeometryGapValue flag. Equality covers all six fields, and the hash is
 * computed once and cached.
 */
package Dcr.Communication.TriosLink.Models;

import Dcr.Shared.HashCodeHelper;
import Dcr.UserInterface.Shared.ResourceManager.ImageId;

public class SampleWorkflowModel {

    private Integer hashCode;

    /**
     * The gap is a boxed Double so it can be null; equals treats two null gaps as equal.
     */
    private final Double gap;
    private final String title;
    private final String instructions;
    private final ImageId image;
    private final String action;
    /**
     * This flag is a primitive, so it is never null and defaults to nothing; the caller must
     * always supply it.
     */
    private final boolean applyGeometryGapValue;

    public SampleWorkflowModel(final Double gap,
                               final String title,
                               final String instructions,
                               final ImageId image,
                               final String action,
                               final boolean applyGeometryGapValue) {
        this.gap = gap;
        this.title = title;
        this.instructions = instructions;
        this.image = image;
        this.action = action;
        this.applyGeometryGapValue = applyGeometryGapValue;
    }

    public Double getGap() {
        return this.gap;
    }

    public String getTitle() {
        return this.title;
    }

    public String getInstructions() {
        return this.instructions;
    }

    public ImageId getImage() {
        return this.image;
    }

    public String getAction() {
        return this.action;
    }

    public boolean getApplyGeometryGapValue() {
        return this.applyGeometryGapValue;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (obj instanceof SampleWorkflowModel == false) return false;
        final SampleWorkflowModel other = (SampleWorkflowModel)obj;
        return
            (this.gap == null && other.getGap() == null || this.gap != null && this.gap.equals(other.getGap())) &&
            (this.title == null && other.getTitle() == null || this.title != null && this.title.equals(other.getTitle())) &&
            (this.instructions == null && other.getInstructions() == null || this.instructions != null && this.instructions.equals(other.getInstructions())) &&
            (this.image == null && other.getImage() == null || this.image != null && this.image.equals(other.getImage())) &&
            (this.action == null && other.getAction() == null || this.action != null && this.action.equals(other.getAction())) &&
            (this.applyGeometryGapValue == other.getApplyGeometryGapValue());
    }

    @Override
    public int hashCode() {
        if (this.hashCode == null)
            this.hashCode = HashCodeHelper.combine(this.gap, this.title, this.instructions, this.image, this.action, this.applyGeometryGapValue);
        return this.hashCode;
    }
}

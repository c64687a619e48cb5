/*
 * Bundles the method bundles and the project names for a whole screen set into two immutable
 * lists, compared and hashed by both lists.
 */
package Dcr.Communication.TriosLink.Models;

import Dcr.Shared.HashCodeHelper;

import com.google.common.collect.ImmutableList;

public class RheoGuideDtoBundleModel {
    /**
     * This field is null until the first hashCode call, then caches the result.
     */
    private Integer _hashCode;

    private final ImmutableList<MethodDtoBundleModel> methodDtoBundles;
    private final ImmutableList<String> projects;

    public RheoGuideDtoBundleModel(final ImmutableList<MethodDtoBundleModel> methodDtoBundles, final ImmutableList<String> projects) {
        this.methodDtoBundles = methodDtoBundles;
        this.projects = projects;
    }

    public ImmutableList<MethodDtoBundleModel> getMethodDtoBundles() {
        return this.methodDtoBundles;
    }

    public ImmutableList<String> getProjects() {
        return this.projects;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (obj instanceof RheoGuideDtoBundleModel == false) return false;
        final RheoGuideDtoBundleModel other = (RheoGuideDtoBundleModel)obj;
        return
            (this.methodDtoBundles == null && other.getMethodDtoBundles() == null || this.methodDtoBundles != null && this.methodDtoBundles.equals(other.getMethodDtoBundles())) &&
            (this.projects == null && other.getProjects() == null || this.projects != null && this.projects.equals(other.getProjects()));
    }

    @Override
    public int hashCode() {
        if (this._hashCode == null)
            this._hashCode = HashCodeHelper.combine(this.methodDtoBundles, this.projects);
        return this._hashCode;
    }
}

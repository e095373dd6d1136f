package com.jaltatia.engineering.nativecore.arCheck.view;

import com.google.ar.sceneform.ux.ArFragment;

/**
 * The AR camera view of the walk test (the fragment in ar_fragment); ARCheckActivity reads its
 * ArSceneView.
 */
public class ArCheckFragment extends ArFragment {
}

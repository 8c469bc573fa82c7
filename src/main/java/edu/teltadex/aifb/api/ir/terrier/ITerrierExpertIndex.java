package edu.teltadex.aifb.api.ir.terrier;

import edu.teltadex.aifb.api.expert.IExpertIndex;

import uk.ac.gla.terrier.structures.Index;

/**
 * An expert index over a Terrier index.
 */
public interface ITerrierExpertIndex extends IExpertIndex {

	public Index getIndex();
}
